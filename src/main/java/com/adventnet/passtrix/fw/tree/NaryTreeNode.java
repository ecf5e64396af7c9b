/*
 * Each node holds its data, a parent link and a live child list; addChild is the one place that
 * links the two directions.
 */
package com.adventnet.passtrix.fw.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree whose nodes may have any number of children.
 */
public class NaryTreeNode<T> {
    protected T data;
    protected NaryTreeNode<T> parent;
    protected List<NaryTreeNode<T>> children = new ArrayList<>();

    public NaryTreeNode() {
    }

    public NaryTreeNode(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public NaryTreeNode<T> getParent() {
        return parent;
    }

    public List<NaryTreeNode<T>> getChildren() {
        // Returns the live list; adding to it directly skips setting the child's parent.
        return children;
    }

    public NaryTreeNode<T> addChild(NaryTreeNode<T> child) {
        // Sets the back link but does not remove the child from an earlier parent's list.
        // Returning the child allows chaining, such as root.addChild(a).addChild(b).
        child.parent = this;
        children.add(child);
        return child;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isRoot() {
        return parent == null;
    }
}
