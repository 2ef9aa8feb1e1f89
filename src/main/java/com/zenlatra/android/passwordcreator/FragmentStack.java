/*
 * Both lists are static, so every FragmentStack instance shares one stack and one listener list;
 * instances differ only in being recorded as owner of what they push.
 */
package com.zenlatra.android.passwordcreator;

import android.util.Log;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of opened fragments; notifies listeners on push and pop
 */
public class FragmentStack {

    private static ArrayList<FragmentStackListener> listeners = new ArrayList<>();
    private static Stack<FragmentEntry> entries = new Stack<>();

    public FragmentStack(FragmentStackListener listener) {
        // Null is stored too; push and pop skip null listeners when notifying.
        listeners.add(listener);
    }

    public void clear() {
        entries.clear();
    }

    public void push(int id, String tag) {
        Log.d("FragmentStack", "" + id + "\ttag= " + tag);
        entries.add(new FragmentEntry(this, id, tag));
        //message listeners that id has been pushed
        for (FragmentStackListener listener : listeners) {
            if (listener != null) {
                listener.onPushed(id);
            }
        }
    }


    public void pop() {
        // Popping an empty stack does nothing, and popping the last entry notifies nobody, because
        // listeners only hear of a pop when an entry remains on top.
        if (entries.size() > 0) {
            FragmentEntry last = entries.pop();

            //get current top id from stack
            if (entries.size() > 0) {
                FragmentEntry fragmentEntry = entries.get(entries.size() - 1);
                Log.d("FragmentStack", "last id = " + last.id + "\tlast tag= " + last.tag);
                Log.d("FragmentStack", "fragmententry id = " + fragmentEntry.id + "\tfragmententry tag= " + fragmentEntry.tag);

                for (FragmentStackListener listener : listeners) {
                    if (listener != null) {
                        listener.onPopped(fragmentEntry.id, last.id);
                    }
                }
            }
        }
    }

    public int getPreviousId() {
        // Needs at least two entries; with fewer, get receives a negative index and throws.
        return entries.get(entries.size() - 2).id;
    }
}
