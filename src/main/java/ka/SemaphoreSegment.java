package ka;

import ga.a0_2;

import java.util.concurrent.atomic.AtomicReferenceArray;

import l9.g_2;

final class SemaphoreSegment extends a0_2<SemaphoreSegment> {

    private final AtomicReferenceArray slots;

    public SemaphoreSegment(final long id, final SemaphoreSegment prev, final int pointers) {
        super(id, prev, pointers);
        // The array length and m() both come from e_2.f(). Keep them on the same source so indexes
        // given to n stay in range.
        this.slots = new AtomicReferenceArray(e_2.f());
    }

    @Override
    public int m() {
        return e_2.f();
    }

    @Override
    public void n(int index, Throwable cause, g_2 context) {
        // The slot is overwritten before o() runs.
        this.getSlots().set(index, e_2.c());
        o();
    }

    public final AtomicReferenceArray getSlots() {
        return this.slots;
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.c + ", hashCode=" + this.hashCode() + "]";
    }
}
