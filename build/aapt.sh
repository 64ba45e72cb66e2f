# Unpacks the AARs' classes onto the class path and makes R from src/main/res with theirs.
set -e
t=${1:-target}; mkdir -p $t/generated-sources/r $t/classes
res=(); pk=()
for a in $t/aars/*.aar; do n=$(basename $a .aar); mkdir -p $t/aar/$n; unzip -qo $a -d $t/aar/$n; done
for d in $t/aar/*/; do
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -x 'META-INF/*' -d $t/classes || [ $? = 11 ]; fi
  if [ -d $d/res ] && [ -s $d/R.txt ]; then res+=(-S $d/res); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -s $d/R.txt ] && pk+=($p)
done
pk+=(com.zhy.autolayout com.letv.tvos.intermodal)  # library R's that the code names
extra=$(IFS=:; echo "${pk[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$t/resources.ap_
android_custom_package=com.evrirex.ott.plugin.dangbei
P
