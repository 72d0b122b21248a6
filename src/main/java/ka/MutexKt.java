package ka;

import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.sync.MutexImpl;

public final class MutexKt {

    private static final Symbol noOwnerToken = new Symbol("NO_OWNER");

    private static final Symbol alreadyLockedToken = new Symbol("ALREADY_LOCKED_BY_OWNER");

    /**
     * The locked flag is passed unchanged to MutexImpl.
     */
    public static final kotlinx.coroutines.sync.Mutex Mutex(final boolean locked) {
        return new MutexImpl(locked);
    }

    public static final Symbol getNoOwnerToken() {
        return noOwnerToken;
    }

    // Applies the default value of "locked" when bit 0 of the mask is set
    public static kotlinx.coroutines.sync.Mutex createMutex(boolean locked, int mask, Object none) {
        // Other mask bits are ignored. A mask of 0x1 or 0x3 gives an unlocked mutex, and 0 keeps
        // the caller's value.
        if ((mask & 0x1) != 0) locked = false;
        return Mutex(locked);
    }
}
