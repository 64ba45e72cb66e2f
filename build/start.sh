#!/bin/bash
# Starts the program as a TV user meets it: the backend stand-in on loopback, the app in Robolectric from its
# launcher activity, then the remote keys given here pressed one at a time, each followed by the activity in front,
# the focused view, the texts on screen and a PNG screenshot ({build dir}/shots).
# Usage: bash build/start.sh [KEY | wait N]...   e.g.  bash build/start.sh wait 16 DPAD_RIGHT DPAD_DOWN DPAD_CENTER BACK
# Keys are KeyEvent names without KEYCODE_ (DPAD_UP/DOWN/LEFT/RIGHT, DPAD_CENTER, BACK, MENU, ...); "wait N" lets N
# seconds pass on the app's clock. START_BUILD_DIR picks the build dir (default target).
cd "$(dirname "$0")/.."
b=${START_BUILD_DIR:-$PWD/target}
exec mvn -q -B -DbuildDir="$b" test -Dtest=StartTest#start \
  -Dsurefire.failIfNoSpecifiedTests=false -Dkeys="$*" -Dshots="$b/shots"
