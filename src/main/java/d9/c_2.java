package d9;

import java.util.concurrent.LinkedBlockingQueue;

import b9.a_2;

/**
 * A logger that stands in for the real one until logging is set up: it keeps its name, the queue
 * events are held in, and whether it was created after set-up.
 */
public final class c_2 implements a_2 {
    public final String name;
    public final LinkedBlockingQueue queue;
    public final boolean createdPostInitialization;

    public c_2(String name, LinkedBlockingQueue queue, boolean createdPostInitialization) {
        this.name = name;
        this.queue = queue;
        this.createdPostInitialization = createdPostInitialization;
    }
}
