/*
 * Draws a rectangle as two flat meshes: a filled background quad and a border ring around an empty
 * inner hole whose thickness is given in world units. Both meshes are built once in a unit space
 * from −0.5 to 0.5. updateModelMatrix stretches them to the real width and height through the
 * offset matrix before the base class composes the model matrix. rendering draws the background
 * first and the frame over it. Each pass has its own colour and its own texture-matrix offset and
 * scale. The constructor must set width, height and frame width before the meshes are built,
 * because the frame's inner edge is computed from them.
 */
package com.ellalor.game.mr_will_card_battle.myObjects;

import com.ellalor.lib.myGL.mesh;
import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.myMath.GLVEC4;
import com.ellalor.lib.myMath.myMath;
import com.ellalor.lib.object.game_object_3d;
import com.ellalor.lib.util.TempValue;

import javax.microedition.khronos.opengles.GL10;

public class rect_frame  extends game_object_3d {
    
	private mesh mBGMesh = null;
    private mesh mFrameMesh = null;
    private float mWidth;
    private float mHeight;
    private float mFrameWidth;

    private GLVEC4 mFrameColor = null;
    private GLVEC2 mFrameUVPos = new GLVEC2(0.0f, 0.0f);
    private GLVEC2 mFrameUVSize = new GLVEC2(1.0f, 1.0f);

    private GLVEC4 mBGColor = null;
    private GLVEC2 mBGUVPos = new GLVEC2(0.0f, 0.0f);
    private GLVEC2 mBGUVSize = new GLVEC2(1.0f, 1.0f);

    /**
     * Scratch matrix that both draw passes overwrite every frame to build the texture matrix.
     */
    private final TempValue tempVal = new TempValue();
    
    /**
     * The setters must run before createPlaneMesh, because the inner-edge ratios are computed from
     * these three values. Only this constructor calls createPlaneMesh, so later setter calls
     * change the scale but not the proportions of the baked ring.
     */
    public rect_frame( GLVEC4 _fCol, GLVEC4 _bCol, float _w, float _h, float _frameW ){
        super();

        this.setWidth(_w);
        this.setHeight(_h);
        this.setBGColor(_bCol);
        this.setFrameColor(_fCol);
        this.setFrameWidth(_frameW);

        this.createPlaneMesh();
    }

    @Override
    public void updateModelMatrix(){
    	if( this.isEnable() ){
            // The meshes are unit-sized, so these two diagonal entries scale them to world size.
            // For example, w=2 and h=1 give a 2×1 rectangle. No other entries are written here.
            this.mOffsetModelMat.m[0][0] = this.mWidth;
            this.mOffsetModelMat.m[1][1] = this.mHeight;

            super.updateModelMatrix();
        }
    }

    private void createPlaneMesh(){
        this.mBGMesh = new mesh();
        float hw = 0.5f;
        float hh = 0.5f;
        // Unit quad centred on the origin, with corners ordered bottom-left, bottom-right,
        // top-left, top-right.
        float vertices[] = {
            0.0f - hw,  0.0f - hh,  0.0f,
            0.0f + hw,  0.0f - hh,  0.0f,
            0.0f - hw,  0.0f + hh,  0.0f,
            0.0f + hw,  0.0f + hh,  0.0f
        };
        this.mBGMesh.setVB(vertices);
        // V runs from 1 at the bottom to 0 at the top, so the texture's first row maps to the top
        // edge.
        float uv[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
        };
        this.mBGMesh.setUVB(uv);

        // Two triangles, 0-1-2 and 1-3-2, share the diagonal between vertices 1 and 2.
        short indices[] = new short[6];
        indices[0] = 0;
        indices[1] = 1;
        indices[2] = 2;
        indices[3] = 1;
        indices[4] = 3;
        indices[5] = 2;
        this.mBGMesh.setIndices(indices);

        this.mFrameMesh = new mesh();
        // Inner half-extent in unit space is half the world size minus the frame width, divided by
        // the world size. With w=2 and frame 0.1 it is (1.0−0.1)/2 = 0.45, which becomes ±0.9
        // after scaling: 0.1 inside the outer edge at ±1.0. mWidth and mHeight must be non-zero
        // here.
        float hfw = ((this.mWidth * 0.5f) - this.mFrameWidth) / this.mWidth;
        float hfh = ((this.mHeight * 0.5f) - this.mFrameWidth) / this.mHeight;
        // Vertices 0–3 are the outer corners and 4–7 the inner corners, in the same corner order.
        float frm_vertices[] = {
            0.0f - hw,  0.0f - hh,  0.0f,
            0.0f + hw,  0.0f - hh,  0.0f,
            0.0f - hw,  0.0f + hh,  0.0f,
            0.0f + hw,  0.0f + hh,  0.0f,
            0.0f - hfw, 0.0f - hfh, 0.0f,
            0.0f + hfw, 0.0f - hfh, 0.0f,
            0.0f - hfw, 0.0f + hfh, 0.0f,
            0.0f + hfw, 0.0f + hfh, 0.0f
        };
        this.mFrameMesh.setVB(frm_vertices);
        // Insets the inner UVs by the same fraction as the geometry so the border texture is not
        // squeezed. With hfw=0.45: 0.5·(0.5−0.45)/0.5 = 0.05, which matches 0.1/2 of the width.
        float tw = (0.5f * (hw - hfw) / hw);
        float th = (0.5f * (hh - hfh) / hh);
        float frm_uv[] = {
            0.0f,       1.0f,
            1.0f,       1.0f,
            0.0f,       0.0f,
            1.0f,       0.0f,
            0.0f + tw,  1.0f - th,
            1.0f - tw,  1.0f - th,
            0.0f + tw,  0.0f + th,
            1.0f - tw,  0.0f + th
        };
        this.mFrameMesh.setUVB(frm_uv);
        // Four strips of two triangles each: A is the top strip (2,3,6,7), B the left (0,2,4,6), C
        // the bottom (0,1,4,5) and D the right (1,3,5,7). The inner rectangle gets no triangles,
        // so whatever lies behind shows through.
        short frm_indices[] = new short[24];
        //桁A：6,7,2,2,7,3
        frm_indices[0] = 6;
        frm_indices[1] = 7;
        frm_indices[2] = 2;
        frm_indices[3] = 2;
        frm_indices[4] = 7;
        frm_indices[5] = 3;
        //桁B：0,4,2,2,4,6
        frm_indices[6] = 0;
        frm_indices[7] = 4;
        frm_indices[8] = 2;
        frm_indices[9]  = 2;
        frm_indices[10] = 4;
        frm_indices[11] = 6;
        //桁C：0,1,4,4,1,5
        frm_indices[12] = 0;
        frm_indices[13] = 1;
        frm_indices[14] = 4;
        frm_indices[15] = 4;
        frm_indices[16] = 1;
        frm_indices[17] = 5;
        //桁D：5,1,7,7,1,3
        frm_indices[18] = 5;
        frm_indices[19] = 1;
        frm_indices[20] = 7;
        frm_indices[21] = 7;
        frm_indices[22] = 1;
        frm_indices[23] = 3;
        this.mFrameMesh.setIndices(frm_indices);
    }

    /*
        オーバーライド
     */
    @Override
    public void rendering( javax.microedition.khronos.opengles.GL10 _gl ){
        if( this.isEnable() ){
            // A null colour or an alpha of zero or less skips the pass, so setBGColor(null) hides
            // the background without freeing its mesh.
            boolean bBGRender = true;
            if( this.mBGColor == null ){
                bBGRender = false;
            }
            else{
                if( this.mBGColor.w <= 0.0f ){
                    bBGRender = false;;
                }
            }

            if( bBGRender ){
                _gl.glColor4f( mBGColor.x, mBGColor.y, mBGColor.z, mBGColor.w );
                _gl.glMatrixMode(GL10.GL_MODELVIEW);
                _gl.glLoadMatrixf( this.mModelMat.fbuffer() );
                _gl.glMatrixMode(GL10.GL_TEXTURE);
                // The texture matrix is a UV scale with the UV position written into row 3 as the
                // offset. With size (0.5,1) and position (0.5,0), u is read from 0.5 to 1.0. The
                // matrix mode is left at GL_TEXTURE after either pass.
                myMath.scaleMat4( this.tempVal.tMat4a, mBGUVSize.x, mBGUVSize.y, 1.0f );
                this.tempVal.tMat4a.m[3][0] = mBGUVPos.x;
                this.tempVal.tMat4a.m[3][1] = mBGUVPos.y;
                _gl.glLoadMatrixf( this.tempVal.tMat4a.fbuffer() );
                mBGMesh.rendering(_gl);
            }

            // The frame is tested and drawn after the background, so the border covers the
            // background's edges.
            boolean bFRRender = true;
            if( this.mFrameColor == null ){
                bFRRender = false;
            }
            else{
                if( this.mFrameColor.w <= 0.0f ){
                    bFRRender = false;;
                }
            }

            if( bFRRender ){
                _gl.glColor4f( mFrameColor.x, mFrameColor.y, mFrameColor.z, mFrameColor.w );
                _gl.glMatrixMode(GL10.GL_MODELVIEW);
                _gl.glLoadMatrixf( this.mModelMat.fbuffer() );
                _gl.glMatrixMode(GL10.GL_TEXTURE);
                myMath.scaleMat4( this.tempVal.tMat4a, mFrameUVSize.x, mFrameUVSize.y, 1.0f );
                this.tempVal.tMat4a.m[3][0] = mFrameUVPos.x;
                this.tempVal.tMat4a.m[3][1] = mFrameUVPos.y;
                _gl.glLoadMatrixf( this.tempVal.tMat4a.fbuffer() );
                mFrameMesh.rendering(_gl);
            }
        }
    }

    /*
        オーバーライド
     */
    @Override
    protected boolean checkTouchEventPos( GLVEC2 _touchPos, float _touchSize ){
        // エリア判定 -> game_object_3d は使わない
        return false;
    }


    /*
        Properties
    */
    public void setFrameWidth( float _w ){
        // Stored only. It affects geometry only if set before createPlaneMesh runs.
        this.mFrameWidth = _w;
    }

    public void setWidth( float _width ){
        this.mWidth = _width;
    }

    public void setHeight( float _height ){
        this.mHeight = _height;
    }

    /**
     * Copies the components into a vector this object owns, so later changes to the caller's
     * vector have no effect. null turns the frame pass off.
     */
    public void setFrameColor( GLVEC4 _frameColor ){
        if( _frameColor != null ){
            if( this.mFrameColor == null ){
                this.mFrameColor = new GLVEC4();
            }

            this.mFrameColor.assign(_frameColor);
        }
        else{
            this.mFrameColor = null;
        }
    }

    /**
     * Always leaves a non-null colour. A zero alpha still hides the frame in rendering.
     */
    public void setFrameColor( float _r, float _g, float _b, float _a ){
        if( this.mFrameColor == null ){
            this.mFrameColor = new GLVEC4(_r, _g, _b, _a);
        }
        else{
            this.mFrameColor.assign(_r, _g, _b, _a);
        }
    }

    public void setBGColor( GLVEC4 _bgColor ){
        if( _bgColor != null ){
            if( this.mBGColor == null ){
                this.mBGColor = new GLVEC4();
            }

            this.mBGColor.assign(_bgColor);
        }
        else{
            this.mBGColor = null;
        }
    }

    public void setBGColor( float _r, float _g, float _b, float _a ){
        if( this.mBGColor == null ){
            this.mBGColor = new GLVEC4(_r, _g, _b, _a);
        }
        else{
            this.mBGColor.assign(_r, _g, _b, _a);
        }
    }

    /**
     * Returns the live vector rather than a copy. Changing it in place shifts the frame's UVs from
     * the next rendering on.
     */
    public GLVEC2 getFrameUVPos(){
        return this.mFrameUVPos;
    }

    public GLVEC2 getFrameUVSize(){
        return this.mFrameUVSize;
    }

    public GLVEC2 getBGUVPos(){
        return this.mBGUVPos;
    }

    public GLVEC2 getBGUVSize(){
        return this.mBGUVSize;
    }
}
