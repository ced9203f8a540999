/*
 * Pairs an id with a listener so Input can look up and remove a registration by id.
 */
package com.cyvoria.womcdeather.cyvoriaUtil.cyvoriaInput;

class InputListenerRegistration<T1, T2> {

    private T1 id;
    private T2 listener;

    InputListenerRegistration(T1 id, T2 listener){
        this.id = id;
        this.listener = listener;
    }

     T1 getId() {
        return id;
    }

    T2 getListener() {
        return listener;
    }
}
