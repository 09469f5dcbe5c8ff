// Stand-in for Firebase Storage's StorageReference under the name d.h.d.a0.y (not served
// here): a is the gs://bucket/path Uri, b the storage it belongs to.
package d.h.d.a0;

import android.net.Uri;

public final class y {
    public final Uri a;
    public final t b;

    public y(Uri uri, t storage) {
        this.a = uri;
        this.b = storage;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof y && ((y) o).a.equals(a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
