// Stand-in for StatedFragment's ActivityResultBus on this machine (the library is not served): an Otto
// bus for activity results. postQueue posts at once while subscribers are registered, and otherwise keeps
// the event until the next register, which then posts it.
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

public class ActivityResultBus extends Bus {

    private static ActivityResultBus instance;

    private final List<Object> queue = new ArrayList<>();
    private int registered;

    public static synchronized ActivityResultBus getInstance() {
        if (instance == null) {
            instance = new ActivityResultBus();
        }
        return instance;
    }

    public void postQueue(Object event) {
        if (registered > 0) {
            post(event);
        } else {
            queue.add(event);
        }
    }

    @Override
    public void register(Object object) {
        super.register(object);
        registered++;
        List<Object> waiting = new ArrayList<>(queue);
        queue.clear();
        for (Object event : waiting) {
            post(event);
        }
    }

    @Override
    public void unregister(Object object) {
        super.unregister(object);
        registered--;
    }
}
