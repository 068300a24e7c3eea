package com.nordetia.sdk.mxcrashreportlib.utils;

import java.util.Collection;
import java.util.LinkedList;

/**
 * 不能超出最大限定数量的链表，超出最大个数则移除列表中最旧的一个元素，然后将新的加入
 * @param <T>
 */
public class BoundedLinkedList<T> extends LinkedList<T> {

    private final int limitedSize;

    public BoundedLinkedList(int size) {
        this.limitedSize = size;
    }

    @Override
    public boolean add(T object) {
        _remove_first_when_bounded();
        return super.add(object);
    }

    @Override
    public void add(int location, T object) {
        _remove_first_when_bounded();
        super.add(location, object);
    }

    private void _remove_first_when_bounded() {
        // Eviction happens only when size equals the limit exactly, so each single add keeps the
        // list at the limit. A list that was already past the limit is never trimmed here.
        if (this.size() == limitedSize) {
            this.removeFirst();
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {

        int total_need_size = this.size() + collection.size();
        // Counts how many of the oldest elements must go to fit the batch. For example, with a
        // limit of 5, a size of 4 and 3 new items, this is 4+3-5=2, so the first two are removed.
        // A batch larger than the limit removes every element, and add drops its own oldest.
        int overhead = total_need_size - limitedSize;
        if (overhead > 0) {
            this.removeRange(0, Math.min(overhead, this.size()));
        }
        // LinkedList.addAll(collection) goes through addAll(int, collection), which this list refuses.
        for (T object : collection) {
            add(object);
        }
        return !collection.isEmpty();
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        throw new UnsupportedOperationException();

    }

    @Override
    public void addFirst(T object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addLast(T object) {
        add(object);
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for (T t : this) {
            // This throws if any element is null. Elements are joined with no separator.
            buffer.append(t.toString());
        }
        return buffer.toString();
    }

}
