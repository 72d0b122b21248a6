package ka;

import kotlinx.coroutines.internal.Symbol;

/**
 * The two private values of kotlinx.coroutines.sync.SemaphoreKt (kotlinx-coroutines-core 1.7.3) that
 * SemaphoreSegment reads; the served jar keeps them private, so they are made here the same way.
 */
final class SemaphoreKt {

    static final int SEGMENT_SIZE = Integer.getInteger("kotlinx.coroutines.semaphore.segmentSize", 16);

    static final Symbol CANCELLED = new Symbol("CANCELLED");

    private SemaphoreKt() {
    }
}
