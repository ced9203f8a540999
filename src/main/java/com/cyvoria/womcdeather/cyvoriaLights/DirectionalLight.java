/*
 * Holds four Vector4 values (ambient, diffuse, specular and direction) behind plain getters and
 * setters, with no computation of its own. The fields have package access, so other classes in
 * this package can also read them directly.
 */
package com.cyvoria.womcdeather.cyvoriaLights;

import com.cyvoria.womcdmath.Vector4;

public class DirectionalLight
{
    Vector4 Ambient, Diffuse, Specular;
    Vector4 Direction;

    public DirectionalLight ()
    {
        this.Ambient = new Vector4();
        this.Diffuse = new Vector4();
        this.Specular = new Vector4();
        this.Direction = new Vector4();
    }

    /**
     * Parameters come in alphabetical order, not field order, and each vector is stored as the
     * caller's own object, not a copy.
     */
    public DirectionalLight (Vector4 ambient, Vector4 diffuse, Vector4 direction, Vector4 specular)
    {
        this.Ambient = ambient;
        this.Diffuse = diffuse;
        this.Direction = direction;
        this.Specular = specular;
    }

    public void setAmbient(Vector4 ambient) {
        Ambient = ambient;
    }
    public void setDiffuse(Vector4 diffuse) {
        Diffuse = diffuse;
    }
    public void setDirection(Vector4 direction) {
        Direction = direction;
    }
    public void setSpecular(Vector4 specular) {
        Specular = specular;
    }

    public Vector4 getAmbient() {
        return Ambient;
    }

    public Vector4 getDiffuse() {
        return Diffuse;
    }

    public Vector4 getDirection() {
        return Direction;
    }

    public Vector4 getSpecular() {
        return Specular;
    }
}
