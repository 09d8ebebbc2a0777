package com.dortatra.wcl.sdk.mms.transaction;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A transaction that its observers (the manager, the retry scheduler) follow to its end.
 */
public abstract class Observable {

    private final CopyOnWriteArrayList<Observer> mObservers = new CopyOnWriteArrayList<>();

    public abstract TransactionState getState();

    public void attach(Observer observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void detach(Observer observer) {
        mObservers.remove(observer);
    }

    public void notifyObservers() {
        for (Observer observer : mObservers) {
            observer.update(this);
        }
    }
}
