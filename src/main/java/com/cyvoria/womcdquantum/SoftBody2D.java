package com.cyvoria.womcdquantum;

//TODO finish this
public class SoftBody2D {

    /**
     * Does nothing and keeps no state.
     */
    public void integrate(float dt) {

    }
}
