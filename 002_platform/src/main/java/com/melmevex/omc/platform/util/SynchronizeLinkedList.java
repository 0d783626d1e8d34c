/*
 * Guards a LinkedList with its own lock, offering insertion at either end and reading or removal
 * at the head. getFirst and removeFirst return null on an empty list, so a null result cannot be
 * told apart from a stored null element.
 */
package com.melmevex.omc.platform.util;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.NoSuchElementException;

public class SynchronizeLinkedList<T> implements Serializable{
	private LinkedList<T> linkList = new LinkedList<T>();
	
	public void addFirst(T elem) {
		synchronized (linkList) {
			linkList.addFirst(elem);
		}
	}

	public T getFirst() {
		synchronized (linkList) {
			try {
				return linkList.getFirst();
			} catch (NoSuchElementException e) {
				return null;
			}
		}
	}

	public T removeFirst() {
		synchronized (linkList) {
			try {
				return linkList.removeFirst();
			} catch (NoSuchElementException e) {
				return null;
			}
		}
	}
	public void addLast(T elem){
		synchronized (linkList) {
			linkList.addLast(elem);
		}
	}
}
