package unnamed

/**
 * Array-backed min-heap. Each element records its owning heap and its slot index, so removeAt can
 * start from a known position.
 */
open class BinaryHeap<T> where T : ThreadSafeHeapNode, T : Comparable<T> {

    @Volatile
    var _size: Int = 0
    private var heap: Array<T?>? = null

    @PublishedApi
    @Suppress("UNCHECKED_CAST")
    internal fun add(n: T) {
        n.item = this
        // The array is allocated lazily with 4 slots and doubles when full: 4, then 8, then 16.
        heap = heap ?: (arrayOfNulls<ThreadSafeHeapNode>(4) as Array<T?>)
        if (_size >= heap!!.size) {
            heap = heap!!.copyOf(_size * 2)
        }
        heap!![_size] = n
        n.index = _size
        _size++
        siftUp(_size - 1)
    }

    @PublishedApi
    internal fun peek(): T? {
        // Returns null both before the first add and after every element is removed, because
        // removeAt clears the vacated slot.
        val a = heap
        return a?.get(0)
    }

    @PublishedApi
    internal fun removeAt(index: Int): T {
        var i = index
        val a = heap!!
        // The last element fills the gap, then moves up or down to restore heap order, never both.
        _size--
        if (i < _size) { // not the last one.
            // Put the last element into it's place:
            swap(i, _size)
            // and check if it will go up or down in the heap
            val ip = (i - 1) / 2 // parent index
            if (i > 0 && a[i]!! < a[ip]!!) {
                swap(i, ip)
                siftUp(ip)
            } else {
                // check if need to swap with the smallest child
                while (true) {
                    val ic1 = 2 * i + 1
                    if (ic1 >= _size) break
                    var ic2 = 2 * i + 2
                    if (ic2 >= _size) ic2 = ic1
                    // Chooses the smaller child. On a tie, or with a single child, the left one is
                    // used.
                    if (a[ic2]!! >= a[ic1]!!) ic2 = ic1
                    if (a[ic2]!! >= a[i]!!) break
                    swap(i, ic2)
                    i = ic2
                }
            }
        }
        // The last element will be "removed" from the heap.
        val n = a[_size]
        // Detaches the removed element: it has no owner and its index is -1.
        n!!.item = null
        n.index = -1
        a[_size] = null
        return n
    }

    private fun siftUp(index: Int) {
        var i = index
        while (i > 0) {
            // check if need to swap with the parent
            val ip = (i - 1) / 2 // parent index
            val a = heap!!
            if (a[ip]!! <= a[i]!!) break
            swap(i, ip)
            i = ip
        }
    }

    private fun swap(i: Int, j: Int) {
        val a = heap!!
        val ii = a[j]
        val ij = a[i]
        a[i] = ii
        a[j] = ij
        ii!!.index = i
        ij!!.index = j
    }


}
