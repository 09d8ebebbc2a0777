/*
 * A message with five repeated fields, numbered 1 to 5: two string arrays, an int array and two
 * long arrays. f adds each field's encoded size to the superclass size. b writes the fields in
 * number order and then calls super.b. equals and hashCode compare the arrays and the inherited b
 * field. clone copies every non-empty array, so a copy can be edited without affecting the source.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class ProtoExtensionMessage extends gf6 implements Cloneable {
    public String[] strings1 = eg6.c;
    public String[] strings2 = eg6.c;
    public int[] ints = eg6.a;
    public long[] longs1 = eg6.b;
    public long[] longs2 = eg6.b;

    public ProtoExtensionMessage() {
        b = null;
        a = -1;
    }

    @Override
    public final int f() {
        // The size reported by the superclass is the starting point
        int size = super.f();
        // For each non-null string, adds af6.t of af6.a(value), then that af6.a value itself.
        // After the loop, one more is added per non-null element, so null entries add nothing,
        // which matches b skipping them.
        if (this.strings1 != null && this.strings1.length > 0) {
            int dataSize = 0;
            int count = 0;
            for (int i = 0; i < this.strings1.length; i++) {
                String value = this.strings1[i];
                if (value != null) {
                    count++;
                    int dataLen = af6.a(value);
                    dataSize += af6.t(dataLen) + dataLen;
                }
            }
            size += dataSize + 1 * count;
        }
        if (this.strings2 != null && this.strings2.length > 0) {
            int dataSize = 0;
            int count = 0;
            for (int i = 0; i < this.strings2.length; i++) {
                String value = this.strings2[i];
                if (value != null) {
                    count++;
                    int dataLen = af6.a(value);
                    dataSize += af6.t(dataLen) + dataLen;
                }
            }
            size += dataSize + 1 * count;
        }
        // Primitive arrays have no nulls, so every element counts. The extra term is the full
        // array length, one for each element.
        if (this.ints != null && this.ints.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.ints.length; i++) {
                int value = this.ints[i];
                dataSize += af6.s(value);
            }
            size += dataSize + 1 * this.ints.length;
        }
        if (this.longs1 != null && this.longs1.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.longs1.length; i++) {
                long value = this.longs1[i];
                dataSize += af6.q(value);
            }
            size += dataSize + 1 * this.longs1.length;
        }
        if (this.longs2 != null && this.longs2.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.longs2.length; i++) {
                long value = this.longs2[i];
                dataSize += af6.q(value);
            }
            size += dataSize + 1 * this.longs2.length;
        }

        return size;
    }

    @Override
    public final void b(af6 output) throws IOException {
        if (this.strings1 != null && this.strings1.length > 0) {
            for (int i = 0; i < this.strings1.length; i++) {
                String value = this.strings1[i];
                if (value != null) {
                    // Null strings are skipped, which keeps the written output equal to the size f
                    // reports.
                    output.b(1, value);
                }
            }
        }
        if (this.strings2 != null && this.strings2.length > 0) {
            for (int i = 0; i < this.strings2.length; i++) {
                String value = this.strings2[i];
                if (value != null) {
                    output.b(2, value);
                }
            }
        }
        if (this.ints != null && this.ints.length > 0) {
            for (int i = 0; i < this.ints.length; i++) {
                int value = this.ints[i];
                output.k(3, value);
            }
        }
        if (this.longs1 != null && this.longs1.length > 0) {
            for (int i = 0; i < this.longs1.length; i++) {
                long value = this.longs1[i];
                output.o(4, value);
            }
        }
        if (this.longs2 != null && this.longs2.length > 0) {
            for (int i = 0; i < this.longs2.length; i++) {
                long value = this.longs2[i];
                output.o(5, value);
            }
        }
        // The superclass content is written after all five fields.
        super.b(output);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ProtoExtensionMessage)) {
            return false;
        }
        ProtoExtensionMessage other = (ProtoExtensionMessage) o;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (!qf6.c(this.strings1, other.strings1)) {
            return false;
        }
        if (!qf6.c(this.strings2, other.strings2)) {
            return false;
        }
        if (!qf6.a(this.ints, other.ints)) {
            return false;
        }
        if (!qf6.b(this.longs1, other.longs1)) {
            return false;
        }
        if (!qf6.b(this.longs2, other.longs2)) {
            return false;
        }
        // If this b is non-null and its b() is false, it must equal the other's b. Otherwise the
        // other's b must be null or also return true from b(), so those two cases count as the
        // same.
        if (this.b != null && !this.b.b()) {
            return this.b.equals(other.b);
        } else {
            return other.b == null || other.b.b();
        }
    }

    @Override
    public final int hashCode() {
        int result = ng6.a(ProtoExtensionMessage.class, 527, 31);
        // The strings1 term is added to the seed without the 31 factor that the later terms use.
        result = result + qf6.d(strings1);
        result = 31 * result + qf6.d(strings2);
        // Null and empty arrays both contribute 0, so they hash alike.
        result = 31 * result + (ints != null && ints.length != 0 ? Arrays.hashCode(ints) : 0);
        result = 31 * result + (longs1 != null && longs1.length != 0 ? Arrays.hashCode(longs1) : 0);
        result = 31 * result + (longs2 != null && longs2.length != 0 ? Arrays.hashCode(longs2) : 0);
        result = 31 * result + (this.b != null && !this.b.b() ? this.b.hashCode() : 0);
        return result;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        ProtoExtensionMessage result;
        try {
            // This calls gf6's h, not the override below, so there is no recursion. A
            // CloneNotSupportedException is rethrown as an AssertionError.
            result = (ProtoExtensionMessage) super.h();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        // Null and empty arrays are not copied, so the clone keeps whatever super.h() produced for
        // them.
        if (this.strings1 != null && this.strings1.length > 0) {
            result.strings1 = this.strings1.clone();
        }
        if (this.strings2 != null && this.strings2.length > 0) {
            result.strings2 = this.strings2.clone();
        }
        if (this.ints != null && this.ints.length > 0) {
            result.ints = this.ints.clone();
        }
        if (this.longs1 != null && this.longs1.length > 0) {
            result.longs1 = this.longs1.clone();
        }
        if (this.longs2 != null && this.longs2.length > 0) {
            result.longs2 = this.longs2.clone();
        }
        return result;
    }


    @Override
    public final sf6 g() throws CloneNotSupportedException {
        // Both g and h return a copy made by clone, typed to match each supertype's signature.
        return (ProtoExtensionMessage) clone();
    }

    @Override
    public final gf6 h() throws CloneNotSupportedException {
        return (ProtoExtensionMessage) clone();
    }
}
