/*
 * Holds a reply made of a numeric id, a state carrying an int code and a message, and data
 * carrying a nickname and an int ucid, each reached through plain getters and setters.
 */
package com.dorrevik.smartng.common.sdk.entry.uc;

public class SidInfoResponse
{
	SidInfoResponseState state;
	long id;
	SidInfoResponseData data;
	
	public long getId()
	{
		return id;
	}
	public void setId(long id)
	{
		this.id = id;
	}
	public SidInfoResponseState getState()
	{
		return state;
	}
	public void setState(SidInfoResponseState state)
	{
		this.state = state;
	}
	
	public SidInfoResponseData getData()
	{
		return data;
	}
	public void setData(SidInfoResponseData data)
	{
		this.data = data;
	}



	/**
	 * This is an inner class, not a static one, so creating it needs an enclosing SidInfoResponse
	 * instance; the same holds for SidInfoResponseData.
	 */
	public class SidInfoResponseState
	{
		int code;
		String msg;

		public int getCode()
		{
			return code;
		}

		public void setCode(int code)
		{
			this.code = code;
		}

		public String getMsg()
		{
			return msg;
		}

		public void setMsg(String msg)
		{
			this.msg = msg;
		}
	}
	
	public class SidInfoResponseData
	{
		private String nickName;
		private int ucid;

		
		public int getUcid()
		{
			return ucid;
		}

		public void setUcid(int ucid)
		{
			this.ucid = ucid;
		}
		
		public String getNickName()
		{
			return nickName;
		}
		public void setNickName(String nickName)
		{
			this.nickName = nickName;
		}
	}
}
