/*
 * Draws a non-negative integer of up to four digits as a row of textured planes, one per digit,
 * that all follow this object's transform. setNumber rebuilds the digit planes and their texture
 * regions, and setKerning lays them out centred along x. updateModelMatrix copies this object's
 * position, rotation and scale into every digit before building its matrix. The digits must exist
 * before kerning is applied.
 */
package com.ellalor.game.mr_will_card_battle.myObjects;

import com.ellalor.lib.myMath.GLMATRIX4;
import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.myMath.GLVEC4;
import com.ellalor.lib.myMath.myMath;
import com.ellalor.lib.object.game_object_3d;
import com.ellalor.lib.object.game_plane_object;

import javax.microedition.khronos.opengles.GL10;

public class number_object extends game_object_3d
{
	private int mNumber;
	private float mSize;
	private int[] mKeta;
	private float mKerning;			// 字間
	private game_plane_object[] mKetaObj;	// 各桁のポリゴンオブジェクト
	private GLMATRIX4 mInvViewMat;
	
	public number_object(int _number,float _size)
	{
		this(_number,_size,0);
	}
	
	public number_object(int _number,float _size,float _kerning)
	{
		// setNumber first lays the digits out with the default kerning of 0; setKerning then
		// applies the requested spacing.
		setSize(_size);
		setNumber(_number);
		setKerning(_kerning);
	}
	
	/**
	 * Each digit is 1.0 wide plus the kerning per gap, all scaled by mSize: 3 digits, kerning 0.2
	 * and size 0.1 give 0.1*(3+0.4)=0.34.
	 */
	public float getAllWidth(){return mSize*(mKeta.length+(mKerning*(mKeta.length-1)));}
	public float getAllHeight(){return mSize*mKetaObj[0].getDefaultHeight();}
	
	public void setKerning(float _kerning)
	{
		mKerning=_kerning;
		
		float fTemp=1.0f;
		fTemp+=_kerning;
		// The step is 1+kerning and the first offset lies half the total span to the left, so the
		// row is centred: 3 digits at kerning 0.2 give offsets -1.2, 0 and 1.2.
		float fOffsetX=-(0.5f*fTemp*(mKeta.length-1));
		
		for(int iKeta=0;iKeta<mKeta.length;iKeta++)
		{
			mKetaObj[iKeta].mOffsetModelMat.m[3][0]=fOffsetX;
			fOffsetX+=fTemp;
		}
	}
	
	public void setNumber(int _number)
	{
		// Only the last four digits are kept and negatives become 0, so 12345 shows 2345 and -5
		// shows 0; at least one digit always results.
		int number=_number%10000;
		if(number<0){number=0;}
		
		String strNumber=String.valueOf(number);
		int ketaNum=strNumber.length();
		
		mKeta=new int[ketaNum];
		mKetaObj=new game_plane_object[ketaNum];
		
		float fWidth=1.0f;
		float fHeight=1.25f;
		char c;
		
		for(int iKeta=0;iKeta<mKeta.length;iKeta++)
		{
			c=strNumber.charAt(iKeta);
			mKeta[iKeta]=Integer.parseInt(c+"");
			
			// テキスチャＵＶ値の設定
			float fTV=0.876f;
			float fTW=0.1f;
			float fTH=0.123f;
			// Digits 0-9 sit side by side in one texture row, each 0.1 wide, so digit 7 starts at
			// u=0.7.
			float fTU=mKeta[iKeta]*0.1f;
			
			// New planes replace the old ones, so projection and billboard settings given before
			// this call apply only to the discarded planes and must be set again.
			mKetaObj[iKeta]=new game_plane_object(fWidth,fHeight);
			mKetaObj[iKeta].setUV(new GLVEC2(fTU,fTV),new GLVEC2(fTW,fTH));
			mKetaObj[iKeta].setColor(super.getColor());
		}
		
		setKerning(mKerning);
	}
	
	@Override
	public GLVEC4 getColor() {return super.getColor();}
	@Override
	public void setColor(GLVEC4 _Color) 
	{
		super.setColor(_Color);
		
		for(int iCnt=0;iCnt<mKetaObj.length;iCnt++)
		{
			mKetaObj[iCnt].setColor(_Color);
		}
	}
	@Override
	public void setColor(float _r, float _g, float _b, float _a) 
	{
		super.setColor(_r,_g,_b,_a);
		
		for(int iCnt=0;iCnt<mKetaObj.length;iCnt++)
		{
			mKetaObj[iCnt].setColor(_r,_g,_b,_a);
		}
	}
	
	@Override
	public void enableBillBoard(GLMATRIX4 _viewMat) 
	{
		mInvViewMat=myMath.inverseMat4(_viewMat);
		
		for(int iCnt=0;iCnt<mKetaObj.length;iCnt++)
		{
			mKetaObj[iCnt].enableBillBoardWithInvViewMat(mInvViewMat);
		}
	}
	@Override
	public void disableBillBoard() 
	{
		mInvViewMat=null;
		
		for(int iCnt=0;iCnt<mKetaObj.length;iCnt++)
		{
			mKetaObj[iCnt].disableBillBoard();
		}
	}
	
	@Override
	public void saveProjMat(GLMATRIX4 _projMat) 
	{
		for(int iCnt=0;iCnt<mKetaObj.length;iCnt++)
		{
			mKetaObj[iCnt].saveProjMat(_projMat);
		}
	}

	@Override
	public void updateModelMatrix() 
	{
		// Digits copy only the parent transform; their horizontal spread comes from the offset
		// matrix set in setKerning.
		if(isEnable())
		{
			for(int iCnt=0;iCnt<mKetaObj.length;iCnt++)
			{
				mKetaObj[iCnt].mPosition.x=mPosition.x;
				mKetaObj[iCnt].mPosition.y=mPosition.y;
				mKetaObj[iCnt].mPosition.z=mPosition.z;
				mKetaObj[iCnt].mRotate.x=mRotate.x;
				mKetaObj[iCnt].mRotate.y=mRotate.y;
				mKetaObj[iCnt].mRotate.z=mRotate.z;
				mKetaObj[iCnt].mRotatePrio.x=mRotatePrio.x;
				mKetaObj[iCnt].mRotatePrio.y=mRotatePrio.y;
				mKetaObj[iCnt].mRotatePrio.z=mRotatePrio.z;
				mKetaObj[iCnt].mScale.x=mScale.x;
				mKetaObj[iCnt].mScale.y=mScale.y;
				mKetaObj[iCnt].mScale.z=mScale.z;
				
				mKetaObj[iCnt].updateModelMatrix();
			}
		}
	}

	@Override
	public void rendering(GL10 _gl) 
	{
		if(isEnable()&&(mKetaObj!=null))
		{
			for(int iCnt=0;iCnt<mKetaObj.length;iCnt++)
			{
				mKetaObj[iCnt].rendering(_gl);
			}
		}
	}

	@Override
	protected boolean checkTouchEventPos(GLVEC2 _touchPos, float _touchSize) 
	{
		return false;
	}

	public void setSize(float _size)
	{
		mSize=_size;
		mScale.x=mSize;
		mScale.y=mSize;
		mScale.z=mSize;
	}
}
