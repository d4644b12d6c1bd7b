package d9;

import java.util.concurrent.LinkedBlockingQueue;

import b9.a_2;

/**
 * A logger that stands in for the real one until logging is set up (PdfLoadTask kind 6 hands it
 * out; nothing logs through it).
 */
public final class c_2 implements a_2 {
    public c_2(String name, LinkedBlockingQueue queue, boolean createdPostInitialization) {
    }
}
