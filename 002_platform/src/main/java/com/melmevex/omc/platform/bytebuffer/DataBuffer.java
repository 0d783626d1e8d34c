/*
 * Packs values into a fixed-size heap ByteBuffer for a protocol message. Ints and booleans go in
 * as 4-byte big-endian ints, and strings go in one byte per char (the low 8 bits), with optional
 * zero padding to a fixed width. The write position is the byte count that getBuffer() and
 * toString() read back, and a failed fixed-width write makes toString() return null.
 */
package com.melmevex.omc.platform.bytebuffer;

import java.nio.ByteBuffer;

/**
 * <p>
 * 功能描述：协议模块缓冲区类<br />
 */

public class DataBuffer {
	private ByteBuffer buffer = null;  
	private boolean hasError = false;
 
	public DataBuffer(int size) {
		// A size of zero or less falls back to 64 bytes, and writing past capacity throws
		// BufferOverflowException.
		if(size <= 0){
			size = 64;
		}
		buffer = ByteBuffer.allocate(size);
	}

	

	public String toString() {
		if (hasError)
			return null;

		if (buffer == null)
			return null;

		if (buffer.array().length == 0)
			return null; 
		
		byte[] bytes=buffer.array();
		int limit=buffer.position();
		
		StringBuffer stringBuffer=new StringBuffer(limit);
		for(int i=0;i<limit;i++){
			char oneChar=(char)(bytes[i]&0xFF);

			stringBuffer.append(oneChar);
		}

		
		return stringBuffer.toString();
	}
	
	public void putInt(int value){
		buffer.putInt(value);
		
	}
	public void putBytes(byte[] value) {

		if (value == null || value.length == 0)
			return;
		buffer.put(value);
		



	}


	public void putString(String value) {

		if (value == null || value.equals(""))
			return;
		for (int i = 0; i < value.length(); i++){
			
			byte oneByte=(byte)(value.charAt(i)&0xFF);

			buffer.put(oneByte);
		}
			
		return;

	}
	
	
	public void putString(String value, int size) {

		if (value == null)
			value = "";

		// The value must be shorter than size, so at least one zero byte follows it: "ab" with
		// size 4 writes a, b, 0, 0. Otherwise nothing is written and the error flag is set.
		if (size > 0 && value.length() < size) {
			
			for (int i = 0; i < value.length(); i++){
				byte oneByte=(byte)(value.charAt(i)&0xFF);

				buffer.put(oneByte);
				
			}
				
			// 不足 size 的部分补 0
			for (int i = value.length(); i < size; i++)
				buffer.put((byte)0);

			return;
		} else {
			hasError = true;
		}
	}
	
	public void putBoolean(boolean value){
		int intValue=value?1:0;
		
		putInt(intValue);


		
		
	}
	
	public byte[] getBuffer(){
		// 当前 position 即已写入的字节数
		int length=buffer.position();
		return getBuffer(length);
	}

	public byte[] getBuffer(int length){
		
		if(length<=0){
			return new byte[0];
		}
		
		byte[] dst=new byte[length];
		buffer.position(0);
		
		buffer.get(dst, 0, length);
			
		return dst;
		
	}
	
	
	

	
}
