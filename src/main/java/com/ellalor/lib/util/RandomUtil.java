/*
 * Seeds a fresh Random per call with a value from Math.random in [-2^28, 2^28); nextInt(n) negates
 * a negative result, then takes it modulo n.
 */
package com.ellalor.lib.util;

import java.util.Random;

public class RandomUtil 
{
	//ランダムの因子保持
	public static final int nextInt()
	{
		float val = (float) (Math.random() * (float)(1 << 29));
		val += -(float)(1 << 28);
		int seed = (int) Math.floor(val);

		Random r = new Random(seed);
		return r.nextInt();
	}

	//ランダム値
	public static final int nextInt(int n)
	{
		//ランダム値
		int ret = nextInt();
		if(ret < 0){
			ret = -ret;
		}
		
		return ret % n;
	}
}
