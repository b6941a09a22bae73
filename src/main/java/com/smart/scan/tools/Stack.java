/*
 * A last-in-first-out stack over an Object array, where top is the index of the newest element and
 * -1 means empty. push doubles the array when it is full and stores at ++top. pop reads through
 * peek, then nulls the slot.
 */
package com.smart.scan.tools;

public class Stack<T> {

    private int capacity;
    private Object[] elements;

    public int top;

    private static final int DEFAULT_CAPACITY = 14;

    public int size() {
        return top + 1;
    }

    /**
     * Prints from newest to oldest and lowers top on each step, so the stack is empty afterwards.
     */
    public void printAll(){
        while(top!=-1){
            System.out.print(elements[top]);
            top--;
        }
    }

    public void clear() {
        top = -1;
    }

    public T peek() {
        if(top == -1) {
            return null;
        } else {
            return (T)elements[top];
        }
    }

    public boolean isEmpty() {
        return top == -1;
    }

    public T pop() {
        if(isEmpty()) {
            return null;
        } else {
            T value = this.peek();
            elements[top--] = null;
            return value;
        }
    }


    public void push(T t) {
        // grow when the backing array is full
        if(top == elements.length - 1) {
            int length = elements.length;
            // A full default stack of 14 grows to 28 slots, and capacity is kept equal to the new
            // length.
            Object[] newArray = new Object[length * 2];
            System.arraycopy(elements, 0, newArray, 0, length);
            elements = newArray;
            capacity = newArray.length;
        }
        elements[++top] = t;
    }



    public Stack() {
        top = -1;
        this.capacity = DEFAULT_CAPACITY;
        this.elements = new Object[capacity];
    }

    public Stack(int capacity) {
        top = -1;
        this.capacity = capacity;
        this.elements = new Object[capacity];
    }

    public Stack(Stack s) {
        // Copies only the first size() slots into a new array of the source's capacity, so later
        // pushes and pops on either stack leave the other unchanged.
        elements = new Object[s.capacity];
        top = s.top;
        for(int i=0;i<s.size();i++){
            elements[i] = s.elements[i];
        }
        capacity = s.capacity;
    }

}
