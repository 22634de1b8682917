/*
 * Message struct holding two lists of Double, vSw and vNe, with the same serialization pattern as
 * the other qjce classes. writeTo and readFrom use numbers 0 and 1, and readFrom is passed static
 * one-element lists as prototypes. Both lists start null and are stored by reference.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class ActivityTourBouds extends g
        implements Cloneable

{
    /**
     * Filled with a single 0.0 by the static block below, where cache_vNe is also created, so both
     * are ready before any readFrom.
     */
    static ArrayList<Double> cache_vSw = new ArrayList<Double>();
    static ArrayList<Double> cache_vNe;
	public ArrayList<Double> vSw = null;
    public ArrayList<Double> vNe = null;
    
    /**
     * Keeps the caller's list itself, so later edits to that list change this struct.
     */
    public final void setVSw(ArrayList<Double> vSw)
    {
        this.vSw = vSw;
    }
    
    public final ArrayList<Double> getVSw()
    {
        return this.vSw;
    }
    
    public final void setVNe(ArrayList<Double> vNe)
    {
        this.vNe = vNe;
    }
    
    public final ArrayList<Double> getVNe()
    {
        return this.vNe;
    }
    
    public ActivityTourBouds()
    {
    }
    
    public ActivityTourBouds(ArrayList<Double> vSw, ArrayList<Double> vNe)
    {
        this.vSw = vSw;
        this.vNe = vNe;
    }
    
    @Override
    public final boolean equals(Object other)
    {
        if (other == null)
            return false;
        // The cast is unchecked, so only null is screened; the lists are compared via h.a.
        ActivityTourBouds bouds = (ActivityTourBouds)other;
        return (h.a(this.vSw, bouds.vSw)) && (h.a(this.vNe, bouds.vNe));
    }
    
    @Override
    public final int hashCode()
    {
        try
        {
            // All instances hash to 0, with a stack trace printed on each call.
            throw new Exception("Need define key first!");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }
    
    @Override
    public final Object clone()
    {
        Object copy = null;
        try
        {
            copy = super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException)
        {
            // With assertions off, a failed clone returns null.
            assert (false);
        }
        return copy;
    }
    
    @Override
    public final void writeTo(f out)
    {
        // When both lists are null, nothing is written at all.
        if (this.vSw != null)
            out.a(this.vSw, 0);
        if (this.vNe != null)
            out.a(this.vNe, 1);
    }
    
    static
    {
    	// The static block runs after the initializer of cache_vSw, so the list already exists
    	// when 0.0 is added here.
    	cache_vSw.add(Double.valueOf(0.0));
    	
    	cache_vNe = new ArrayList<Double>();
        cache_vNe.add(Double.valueOf(0.0));
    }
    
    @Override
    public final void readFrom(e_2 in)
    {
    	// Raw ArrayList casts; the resulting lists are typed only by the fields they are stored
    	// in.
    	this.vSw = ((ArrayList)in.a(cache_vSw, 0, false));
    	this.vNe = ((ArrayList)in.a(cache_vNe, 1, false));
    }
    
    @Override
    public final void display(StringBuilder builder, int level)
    {
        c_2 displayer = new c_2(builder, level);
        displayer.a(this.vSw, "vSw");
        displayer.a(this.vNe, "vNe");
    }
    
    @Override
    public final void displaySimple(StringBuilder builder, int level)
    {
        c_2 displayer = new c_2(builder, level);
        displayer.a(this.vSw, true);
        displayer.a(this.vNe, false);
    }
    
    public final String className()
    {
        // Hard-coded names that must track any rename.
        return "qjce.ActivityTourBouds";
    }
    
    public final String fullClassName()
    {
        return "com.tencent.ar.museum.component.protocol.qjce.ActivityTourBouds";
    }
    
}
