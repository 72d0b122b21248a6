/*
 * Declares owner-keyed locking whose lock call suspends through a Kotlin continuation.
 */
package ka;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Mutex {
    Object lock(final Object owner, Continuation<? super Unit> continuation);

    void unlock(final Object owner);
}
