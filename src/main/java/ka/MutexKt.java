package ka;

import ga.c0_2;

public final class MutexKt {

    private static final c0_2 noOwnerToken = new c0_2("NO_OWNER");

    private static final c0_2 alreadyLockedToken = new c0_2("ALREADY_LOCKED_BY_OWNER");

    /**
     * The locked flag is passed unchanged to b_2.
     */
    public static final Mutex Mutex(final boolean locked) {
        return new b_2(locked);
    }

    public static final c0_2 getNoOwnerToken() {
        return noOwnerToken;
    }

    // Applies the default value of "locked" when bit 0 of the mask is set
    public static Mutex createMutex(boolean locked, int mask, Object none) {
        // Other mask bits are ignored. A mask of 0x1 or 0x3 gives an unlocked mutex, and 0 keeps
        // the caller's value.
        if ((mask & 0x1) != 0) locked = false;
        return Mutex(locked);
    }
}
