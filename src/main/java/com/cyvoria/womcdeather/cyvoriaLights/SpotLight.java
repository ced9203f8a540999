/*
 * Holds a spot light's settings: the same ambient, diffuse and specular Vector4 values, position,
 * att and range as a point light, plus a Vector3 direction and a float spot. Each has a getter and
 * a setter, and there is no computation.
 */
package com.cyvoria.womcdeather.cyvoriaLights;

import com.cyvoria.womcdmath.Vector3;
import com.cyvoria.womcdmath.Vector4;

public class SpotLight
{
    Vector4 Ambient;
    Vector3 Att;
    Vector4 Diffuse;
    Vector3 Direction;
    Vector3 Position;
    float Range;
    Vector4 Specular;
    float Spot;

    /**
     * This is the only constructor, so every field comes from the caller and none gets a default.
     * Arguments are in alphabetical order, and the vectors are stored as passed, so a null
     * argument stays null until its setter is called.
     */
    public SpotLight(Vector4 ambient, Vector3 att, Vector4 diffuse, Vector3 direction, Vector3 position, float range, Vector4 specular, float spot) {
        Ambient = ambient;
        Att = att;
        Diffuse = diffuse;
        Direction = direction;
        Position = position;
        Range = range;
        Spot = spot;
        Specular = specular;
    }

    public Vector4 getAmbient() {
        return Ambient;
    }

    public Vector3 getAtt() {
        return Att;
    }

    public Vector4 getDiffuse() {
        return Diffuse;
    }

    public Vector3 getDirection() {
        return Direction;
    }

    public Vector3 getPosition() {
        return Position;
    }

    public float getRange() {
        return Range;
    }

    public Vector4 getSpecular() {
        return Specular;
    }

    public float getSpot() {
        return Spot;
    }

    public void setAmbient(Vector4 ambient) {
        Ambient = ambient;
    }

    public void setAtt(Vector3 att) {
        Att = att;
    }

    public void setDiffuse(Vector4 diffuse) {
        Diffuse = diffuse;
    }

    public void setDirection(Vector3 direction) {
        Direction = direction;
    }

    public void setPosition(Vector3 position) {
        Position = position;
    }

    public void setRange(float range) {
        Range = range;
    }

    public void setSpecular(Vector4 specular) {
        Specular = specular;
    }

    public void setSpot(float spot) {
        Spot = spot;
    }
}
