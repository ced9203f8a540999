/*
 * Holds a point light's settings behind getters and setters, with no computation: three Vector4
 * values (ambient, diffuse, specular), a Vector3 position, a float range and a Vector3 att. The
 * setters and the full constructor store the caller's objects themselves, not copies.
 */
package com.cyvoria.womcdeather.cyvoriaLights;

import com.cyvoria.womcdmath.Vector3;
import com.cyvoria.womcdmath.Vector4;

public class PointLight
{
    Vector4 Ambient, Diffuse, Specular;

    Vector3 Position;
    float Range;
    Vector3 Att;
    /**
     * Gives every object field a fresh vector and sets range to 0, so the getters return non-null
     * values until a setter is passed null.
     */
    public PointLight()
    {
        this.Ambient = new Vector4();
        this.Diffuse = new Vector4();
        this.Specular = new Vector4();
        this.Position = new Vector3();
        this.Range = 0;
        this.Att = new Vector3();
    }

    /**
     * Arguments follow alphabetical order (ambient, att, diffuse, position, range, specular),
     * which differs from the field order above.
     */
    public PointLight(Vector4 ambient, Vector3 att, Vector4 diffuse, Vector3 position, float range, Vector4 specular) {
        this.Ambient = ambient;
        this.Att = att;
        this.Diffuse = diffuse;
        this.Position = position;
        this.Range = range;
        this.Specular = specular;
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

    public Vector3 getPosition() {
        return Position;
    }

    public float getRange() {
        return Range;
    }

    public Vector4 getSpecular() {
        return Specular;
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

    public void setPosition(Vector3 position) {
        Position = position;
    }

    public void setRange(float range) {
        Range = range;
    }

    public void setSpecular(Vector4 specular) {
        Specular = specular;
    }
}
