package ka;

import i9.t_2;

/**
 * Both lock and unlock take the caller's owner object.
 */
public interface Mutex {
    Object lock(final Object owner, l9.d_2<? super t_2> continuation);

    void unlock(final Object owner);
}
