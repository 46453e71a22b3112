/*
 * Turns decoded images into OpenGL ES textures through GL10 and keeps each texture's GL name and
 * pixel size. The static loaders decode a raw resource or a stream into a Bitmap and generate a
 * new texture name. They then upload the pixels to level 0 as RGBA after swapping red and blue,
 * and set the filters, wrap mode and environment mode. The mipmap loader uploads into a texture
 * name that already exists, at a level the caller chooses. releaseGLTexture deletes the name and
 * resets the size to zero.
 */
package com.ellalor.lib.myGL;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ellalor.lib.util.AssertUtil;

import java.io.InputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLTexture {
	// setter,getter
	public int getTexNo() { return mTexNo; }
	public void setTexNo(int _texNo) { this.mTexNo = _texNo;  }
	public int getmWidth() { return mWidth; }
	public void setmWidth(int _width) { this.mWidth = _width; }
	public int getmHeight() { return mHeight; }
	public void setmHeight(int _height) { this.mHeight = _height; }
	// 開放
	public void releaseGLTexture( GL10 _gl ){
		// glDeleteTextures takes an array, so the single name is wrapped in one. mTexNo itself is
		// left as it was.
		int textures[] = { mTexNo };
		_gl.glDeleteTextures(  1, textures, 0 );
		mWidth = mHeight = 0;
	}
	
	// [MIPMAP] リソースから作成（何もしない）
	public void load_mipmap_from_resource( GL10 _gl, final Resources _res, final int _resID,final int _level ){
	}
	// 0以外の画素のRとBを入れ替える
	static private int[] genPixelData( Bitmap _bitmap ){
		int w = _bitmap.getWidth();
		int h = _bitmap.getHeight();
		// Bitmap.getPixels fills one ARGB int per pixel, row by row, with stride w.
		int buf[] = new int[w*h];
		_bitmap.getPixels( buf, 0,w, 0, 0,w,h );
		for( int y = 0; y < h; ++y ){
			int yw_addr = y*w;
			for( int x = 0; x < w; ++x ){
				int addr = yw_addr + x;
				int col = buf[ addr ];
				// A zero pixel is still zero after the swap, so skipping it does not change the
				// output.
				if( col != 0x00 ){
					// Example: col 0x80123456 gives (0x00008012 | 0x34560000) & 0x00ff00ff =
					// 0x00560012. On the next line, 0x80003400 | 0x00560012 = 0x80563412, so red
					// and blue are swapped while alpha and green stay in place.
					col = ((col >>> 16)|(col << 16)) & 0x00ff00ff;
					buf[ addr ] = (buf[ addr ] & 0xff00ff00) | col;
				}
			}
		}
		return buf;
	}
	// インプットストリームから（MIPMAP）
	// GL10はシングルスレッドでしか扱えない
	public void load_mipmap_from_inputstream( GL10 _gl, InputStream _is, final int _level ){
		if( _is != null ){
			Bitmap bitmap = BitmapFactory.decodeStream(_is);					
			final int w = bitmap.getWidth();
			final int h = bitmap.getHeight();
						
		    _gl.glActiveTexture( GL10.GL_TEXTURE0 );
		    // This method generates no texture name and does not update width or height. It writes
		    // to whatever name is already stored, at mip level _level.
		    _gl.glBindTexture( GL10.GL_TEXTURE_2D, getTexNo() );
		    {
		    	int[] pixels =  genPixelData(bitmap); 	    
		    	_gl.glTexImage2D( GL10.GL_TEXTURE_2D, _level, GL10.GL_RGBA, w, h, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixels) );
		    }
			bitmap.recycle();
			// Close failures are ignored here, whereas the single-image loader passes them to
			// AssertUtil.Assert.
			try{ _is.close(); }
		    catch( Exception ex ){}
		    _gl.glEnable( GL10.GL_TEXTURE_2D );
		}
	}	
	// リソースから作成(minFilter、magFilterはGL10.GL_NEARESTなど) 
	static public GLTexture load_texture_from_resource( GL10 _gl, final Resources _res, final int _resID, final int _minFilter, final int _magFilter, final int _wrap, final int _envmode ){
		if(_res != null){
			// The stream opened here is closed by load_texture_from_inputstream. A null Resources
			// returns null without any GL call.
			InputStream is = _res.openRawResource(_resID);		 
			return load_texture_from_inputstream( _gl, is, _minFilter, _magFilter, _wrap, _envmode );
		}
		return null;
	}
	// インプットストリームから（一枚のみ）
	static public GLTexture load_texture_from_inputstream( GL10 _gl, InputStream _is, final int _minFilter, final int _magFilter, final int _wrap, final int _envmode ){
		GLTexture texObj = null;
		if( _is != null ){
			texObj = new GLTexture();
			Bitmap bitmap = BitmapFactory.decodeStream(_is);					
			final int w = bitmap.getWidth();
			final int h = bitmap.getHeight();
			{
				texObj.setmWidth(w);
				texObj.setmHeight(h);
				// テクスチャ番号の生成
				int[] textures = new int[1];
				// Generates one new texture name, which this object holds until releaseGLTexture.
				_gl.glGenTextures(1, textures, 0);
				texObj.setTexNo(textures[0]);
			}			
		    // glTexImage2D and glTexParameterx act on the texture currently bound, so binding must
		    // come first.
		    _gl.glActiveTexture( GL10.GL_TEXTURE0 );
		    _gl.glBindTexture( GL10.GL_TEXTURE_2D, texObj.getTexNo() );
		    {
		    	int[] pixels =  genPixelData(bitmap); 	    
		    	_gl.glTexImage2D( GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, h, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixels) );
		    }
			// The pixels have already been copied into the int array, so the bitmap's memory can
			// be freed now.
			bitmap.recycle();
			
		    try{ _is.close(); }
		    catch( Exception ex ){
		    	AssertUtil.Assert(false, ex.getMessage() );
		    }
			
		    // The filter and wrap values are GL enums such as GL_NEAREST or GL_REPEAT, passed as
		    // integers.
		    _gl.glTexParameterx( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, _minFilter );
		    _gl.glTexParameterx( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, _magFilter);
		    _gl.glTexParameterx( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,     _wrap    );
		    _gl.glTexParameterx( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,     _wrap    );
		    _gl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, _envmode );
		    _gl.glEnable( GL10.GL_TEXTURE_2D );
		}
		// Returns null only when the stream is null.
		return texObj;
	}
	
	// 中身
	private int mTexNo;		// テクスチャ番号
	private int mWidth;
	private int mHeight;	
}
