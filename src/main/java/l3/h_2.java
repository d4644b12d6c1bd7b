package l3;

/**
 * A completion listener: called with the finished task.
 */
public interface h_2 extends i_2 {
    void a(l_2 task);
}
