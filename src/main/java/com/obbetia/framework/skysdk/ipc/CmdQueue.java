/*
 * Holds commands in priority order, lowest enum ordinal first and first-in-first-out among equal
 * priorities. Its methods are synchronized because the receiving thread adds commands while the
 * worker thread polls them.
 */
package com.obbetia.framework.skysdk.ipc;

import java.util.Iterator;
import java.util.LinkedList;

public class CmdQueue {
	private LinkedList<CmdPayload> commands;
	
	public CmdQueue() {
		commands = new LinkedList<CmdPayload>();
	}
	
	// A persistent command replaces a queued one from the same source; otherwise it is inserted by priority
	public synchronized void add(CmdPayload cmd) {
		if(commands.size() == 0) {
			commands.add(cmd);
			return;
		}
		
		boolean finded = false;
		for(int i=0; i<commands.size(); i++) {
			// A persistent command takes the exact slot of the first queued entry with the same
			// source, keeping that entry's position.
			if(cmd.getSchema().isPersistent() && cmd.getSchema().getSource().equals(commands.get(i).getSchema().getSource())){
				commands.remove(i);
				commands.add(i, cmd);
				finded = true;
				break;
			}
			
			// The new command is inserted before the first entry with a strictly larger ordinal.
			// For queued ordinals [0,1,1], a new 1 goes to the end and a new 0 goes to index 1.
			if(cmd.getSchema().getPriority().ordinal()<commands.get(i).getSchema().getPriority().ordinal()) {
				commands.add(i, cmd);
				finded = true;
				break;
			}                      
		}
		
		if(finded == false) {
			commands.addLast(cmd);
		}
		
	}
	
	public synchronized void removeByName(String name) {
		Iterator<CmdPayload> it = commands.iterator();
		while(it.hasNext()) {
			if(it.next().getSchema().getSource().equals(name))
				it.remove();
		}
	}
	
	/**
	 * Returns null at once on an empty queue instead of blocking, which is why the worker sleeps.
	 */
	public synchronized CmdPayload poll() {
		if(commands.size() > 0) {
			return commands.poll();
		} else {
			return null;
		}		
	}
}
