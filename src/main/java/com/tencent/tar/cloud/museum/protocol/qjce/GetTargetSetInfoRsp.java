/*
 * Carries the reply to a GetTargetSetInfo request: the eRet status plus sAppId, iOrgId, the
 * vTarIds list, sArAppId and sArAppKey. readFrom and writeTo map these six fields to indices 0
 * through 5 in declaration order, and display and displaySimple walk them in that same order. The
 * static cache_vTarIds, filled once in the static block, is passed to the read of index 3.
 */
package com.tencent.tar.cloud.museum.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class GetTargetSetInfoRsp extends g implements Cloneable {
	
	/**
	 * 返回状态
	 */
	public int eRet = 0;
	
	public String sAppId = "";

	public int iOrgId = 0;

	public ArrayList<String> vTarIds = null;

	public String sArAppId = "";

	public String sArAppKey = "";

	public GetTargetSetInfoRsp() {
	}

	public GetTargetSetInfoRsp(int eRet, String sAppId, int iOrgId,
			ArrayList<String> vTarIds, String sArAppId, String sArAppKey) {
		this.eRet = eRet;
		this.sAppId = sAppId;
		this.iOrgId = iOrgId;
		this.vTarIds = vTarIds;
		this.sArAppId = sArAppId;
		this.sArAppKey = sArAppKey;
	}

	public final String className() {
		return "qjce.GetTargetSetInfoRsp";
	}

	/**
	 * Shallow copy through Object.clone: the clone shares the same vTarIds list object, so adding
	 * to one instance's list shows in the other.
	 */
	public final Object clone() {
        Object cloned = null;
        try {
        	cloned = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return cloned;
    }

    public final void display(StringBuilder builder, int level) {
    	c_2 displayer = new c_2(builder, level);
        displayer.a(this.eRet, "eRet");
        displayer.a(this.sAppId, "sAppId");
        displayer.a(this.iOrgId, "iOrgId");
        displayer.a(this.vTarIds, "vTarIds");
        displayer.a(this.sArAppId, "sArAppId");
        displayer.a(this.sArAppKey, "sArAppKey");
    }

    /**
     * Fields go in the same order as display, and every call passes true except the last one, for
     * sArAppKey, which passes false.
     */
    public final void displaySimple(StringBuilder builder, int level) {
    	c_2 displayer = new c_2(builder, level);
        displayer.a(this.eRet, true);
        displayer.a(this.sAppId, true);
        displayer.a(this.iOrgId, true);
        displayer.a(this.vTarIds, true);
        displayer.a(this.sArAppId, true);
        displayer.a(this.sArAppKey, false);
    }

	public final boolean equals(Object obj) {
		if (obj == null)
			return false;
		GetTargetSetInfoRsp that = (GetTargetSetInfoRsp) obj;
		return (h.a(this.eRet, that.eRet)
				&& h.a(this.sAppId, that.sAppId)
				&& h.a(this.iOrgId, that.iOrgId)
				&& h.a(this.vTarIds, that.vTarIds)
				&& h.a(this.sArAppId, that.sArAppId)
				&& h.a(this.sArAppKey, that.sArAppKey));
	}
	
	public final String fullClassName() {
		return "com.tencent.tar.cloud.museum.protocol.qjce.GetTargetSetInfoRsp";
	}

	public final int getERet() {
		return this.eRet;
	}
	
	public final int getIOrgId() {
        return this.iOrgId;
    }

	public final String getSAppId() {
		return this.sAppId;
	}

	public final String getSArAppId() {
		return this.sArAppId;
	}

	public final String getSArAppKey() {
		return this.sArAppKey;
	}

	public final ArrayList<String> getVTarIds() {
		return this.vTarIds;
	}

	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * These are static, so every instance shares them. The static block sets them once;
	 * cache_vTarIds holds one empty string and is handed to the index-3 read in place of the
	 * current vTarIds.
	 */
	static int cache_eRet;
	static ArrayList<String> cache_vTarIds;

	/**
	 * Indices 0 to 5 here must match those in writeTo. The int reads receive the current eRet and
	 * iOrgId as their first argument.
	 */
	public final void readFrom(e_2 _ix) {
		this.eRet = _ix.a(this.eRet, 0, false);
		this.sAppId = _ix.b(1, false);
		this.iOrgId = _ix.a(this.iOrgId, 2, false);
		this.vTarIds = ((ArrayList) _ix.a(cache_vTarIds, 3, false));
		this.sArAppId = _ix.b(4, false);
		this.sArAppKey = _ix.b(5, false);
	}

	public final void setERet(int eRet) {
        this.eRet = eRet;
    }

	public final void setIOrgId(int iOrgId) {
        this.iOrgId = iOrgId;
    }

	public final void setSAppId(String sAppId) {
        this.sAppId = sAppId;
    }

	public final void setSArAppId(String sArAppId) {
        this.sArAppId = sArAppId;
    }

	public final void setSArAppKey(String sArAppKey) {
        this.sArAppKey = sArAppKey;
    }

	public final void setVTarIds(ArrayList<String> vTarIds) {
        this.vTarIds = vTarIds;
    }

	/**
	 * eRet and iOrgId are always passed on, and each reference field is skipped when null. A
	 * response built by the no-argument constructor therefore omits only vTarIds, whose default is
	 * null.
	 */
	public final void writeTo(f _ox) {
		_ox.a(this.eRet, 0);
		if (this.sAppId != null)
			_ox.a(this.sAppId, 1);
		_ox.a(this.iOrgId, 2);
		if (this.vTarIds != null)
			_ox.a(this.vTarIds, 3);
		if (this.sArAppId != null)
			_ox.a(this.sArAppId, 4);
		if (this.sArAppKey != null)
			_ox.a(this.sArAppKey, 5);
	}

	static {
		cache_eRet = 0;

		cache_vTarIds = new ArrayList();
		cache_vTarIds.add("");
	}
}
