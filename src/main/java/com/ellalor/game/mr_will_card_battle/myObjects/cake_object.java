/*
 * Builds, draws and hit-tests a textured 3D cake wedge made of 10° models. The constructor runs
 * createCake, which clamps start and size, builds a triangle list in which each triangle has its
 * own three vertices, and stores it in mMesh. Rendering and the touch test both read that mesh.
 * The touch test projects every vertex with the saved model and projection matrices, then checks
 * the touch point in 2D against each front-facing triangle. cakeOutVec uses the same angle steps
 * as the mesh, so it gives the outward direction through the middle of the slice.
 */
package com.ellalor.game.mr_will_card_battle.myObjects;

import com.ellalor.lib.myGL.mesh;
import com.ellalor.lib.myMath.GLMATRIX4;
import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.myMath.GLVEC3;
import com.ellalor.lib.myMath.GLVEC4;
import com.ellalor.lib.myMath.myMath;
import com.ellalor.lib.object.game_object_3d;
import com.ellalor.lib.util.TempValue;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public class cake_object extends game_object_3d {
    /**
     * A cake unit is three 10° models, so USEMAXDIV units of 3 cover all MAXDIV models, a full
     * 360°.
     */
    public static final int MODELNUM_IN_ONECAKE = 3;
    public static final int USEMAXDIV = 12;		// ケーキに実際に使用されるデータの最大数。
    public static final int MAXDIV = 36;		// 1周の最大の切り分け数。
    /**
     * Scratch matrix and vectors shared by every instance; checkTouchEventPos overwrites them on
     * each call, so two touch tests must not run at once.
     */
    private static final TempValue tempVal = new TempValue();
    /**
     * Per-triangle edge vectors reused by checkTouchEventPos; only x and y count after their z is
     * cleared.
     */
    private static final GLVEC3[] LINES_VEC = { new GLVEC3(), new GLVEC3(), new GLVEC3() } ;
    /**
     * Vectors from each of the three triangle corners to the touch point, stored as x,y pairs.
     */
    private static final float[] TOTouchVecs = new float[6];
    /**
     * Built in createCake; rendering draws it and the touch test reads its vertex and index
     * buffers back.
     */
    private mesh mMesh;
    private int mCakeType;
    private int mCakeStart;

    /**
     * createCake replaces this default and forces the value into 1..USEMAXDIV.
     */
    private int mCakeSize = 1;
    /**
     * _start and _size are in cake units of 30°; createCake clamps out-of-range values instead of
     * rejecting them.
     */
    public cake_object(int _type, int _start, int _size) {
        super();
	createCake(_type, _start, _size);
    }

    // 周りのベクトルを吐き出す
    public GLVEC3 cakeOutVec() {
	// Same 10° step as the 36 rim points built in createCake, so the direction lines up with the
	// mesh.
	float one_model_rad = myMath.toRadian(360.0f / MAXDIV);
	GLVEC3 def_vec = new GLVEC3(0,0,-1);
	// Each cake unit spans three 10° models, so mCakeStart * 3 * one_model_rad is the start angle.
	// For example, start 2 gives 60°. The direction at the middle angle points out through the
	// middle of the slice, for a slice of any size.
	GLVEC3 rot1v = myMath.transformVec3(def_vec, myMath.rotateYMat4((mCakeStart + mCakeSize * 0.5f) * 3 * one_model_rad));
	return rot1v.Normalize();
    }

    /**
     * Builds new arrays and a new mesh on every call, so calling it again discards the previous
     * geometry.
     */
    void createCake(int _type, int _start, int _size) {
        mCakeType = _type;
	mCakeStart = _start;
	mCakeSize = _size;
	// Out-of-range values fall back: start becomes 0 and size becomes 1, so start 15 with size 0
	// gives one 30° slice at 0°.
	if ((mCakeStart < 0) || (mCakeStart >= USEMAXDIV)) {
	    mCakeStart = 0;
	}
	if ((mCakeSize <= 0) || (mCakeSize > USEMAXDIV)) {
	    mCakeSize = 1;
	}
	// Model numbers index the 10° rim points; start 2 with size 3 covers models 6..14 and ends at
	// rim point 15.
	int model_num = mCakeSize * MODELNUM_IN_ONECAKE;
	int start_model_no = mCakeStart * MODELNUM_IN_ONECAKE;
	int end_model_no = start_model_no + model_num;

        // Each 10° model gets two side triangles and one top triangle.
        int tri_num = model_num * 3;		// ケーキに含まれる三角ポリゴン数
	if (mCakeSize < USEMAXDIV) {
	    // A full circle (size 12) has no cut faces; any smaller slice needs two triangles to close
	    // each of its start and end cuts.
	    tri_num += 4;			// ケーキの端面を塞ぐ三角形
	}
	// Vertices are not shared, so the vertex count equals the index count; size 3 gives 9*3+4 = 31
	// triangles and 93 vertices.
	int vert_num = tri_num * 3;
	float vertices[] = new float[vert_num * 3];
	float cake_height = 80;
	short[] indices = new short[tri_num * 3];
	float texcoord[] = new float[vert_num * 2];
	GLVEC3[] rot_vec = new GLVEC3[MAXDIV];
	GLVEC3[] tex_rot_vec = new GLVEC3[MAXDIV];
	// 1周を10°ずつ36分割して外周の座標を計算
	float one_model_rad = myMath.toRadian(10);
	// The rim has radius 120 in the XZ plane and the cake is 80 high in Y; rot_vec[i] lies at
	// i*10° about the Y axis.
	GLVEC3 def_vec = new GLVEC3(0, 0, -120);
	int i;
	for (i = 0; i < rot_vec.length; i++) {
	    rot_vec[i] = myMath.transformVec3(def_vec, myMath.rotateYMat4(i * one_model_rad));
	}
	GLVEC3 tex_def_vec = def_vec.Normalize();	// テクスチャの回転処理は半径を1とする。
	tex_def_vec = tex_def_vec.Scale(0.235f);// 回転の中心を指定するため、移動中心も考慮して半径を指定。
	// The top-face UVs reuse the same angles, so each rim vertex maps onto a circle of radius
	// 0.235 around the top texture centre.
	for (i = 0; i < tex_rot_vec.length; i++) {
	    tex_rot_vec[i] = myMath.transformVec3(tex_def_vec, myMath.rotateYMat4(i * one_model_rad));
	}

	float offset_t_y = 0.0f;
	// Odd types read the lower half of the texture, with V shifted by 0.5; _type % 2 is -1 for
	// negative odd values, so those stay on the upper half.
	if (_type % 2 == 1) {offset_t_y = 0.5f;}

	float texdef_t_x = 0.25f;
	float texdef_t_y = 0.25f + offset_t_y;	// 上面テクスチャの開始ポイントX,Y（正規化値）
	// The side strips come from three columns starting at U 0.501, one for each model of a cake
	// unit.
	float texdef_b_x = 0.501f;
	float texdef_b_y = 0.001f + offset_t_y;		// テクスチャの開始Y位置（正規化値）
	float tex_b_w = 0.16660f;	// 1パートあたりのテクスチャの幅[0.0-1.0]
	float tex_b_h = 0.248f;		// 1パートあたりのテクスチャの高さ[0.0-1.0]
	float texdef_s_x = 0.501f;
	float texdef_s_y = 0.251f + offset_t_y;	// 端面（スタート位置）テクスチャの開始ポイントX,Y（正規化値）
	float tex_s_w = 0.498f;		// 端面テクスチャの幅[0.0-1.0]
	float tex_s_h = 0.248f;		// 端面テクスチャの高さ[0.0-1.0]

	int idx = 0;		// vertcies用カウンタ
	int ind_idx = 0;	// indices用カウンタ
	int tex_idx = 0;	// texcoord用カウンタ

	// 一周分でない場合は端面を作る
	if (mCakeSize < USEMAXDIV) {
	    // スタート側の切断面
	    vertices[idx + 0] = 0; vertices[idx + 1] = cake_height; vertices[idx + 2] = 0;
	    // The start cut is a rectangle from the centre axis out to rim point start_model_no, split
	    // into two triangles: (top centre, top rim, bottom rim) and (top centre, bottom rim,
	    // bottom centre).
	    vertices[idx + 3] = rot_vec[start_model_no].x; vertices[idx + 4] = cake_height; vertices[idx + 5] = rot_vec[start_model_no].z;
	    vertices[idx + 6] = rot_vec[start_model_no].x; vertices[idx + 7] = 0; vertices[idx + 8] = rot_vec[start_model_no].z;
	    // Index values equal vertex positions because no vertex is shared.
	    indices[ind_idx + 0] = (short)(0); indices[ind_idx + 1] = (short)(1); indices[ind_idx + 2] = (short)(2);
	    // 端面のテクスチャ座標
	    texcoord[tex_idx + 0] = texdef_s_x; texcoord[tex_idx + 1] = texdef_s_y;
	    texcoord[tex_idx + 2] = texdef_s_x + tex_s_w; texcoord[tex_idx + 3] = texdef_s_y;
	    texcoord[tex_idx + 4] = texdef_s_x + tex_s_w; texcoord[tex_idx + 5] = texdef_s_y + tex_s_h;

	    vertices[idx + 9] = 0; vertices[idx + 10] = cake_height; vertices[idx + 11] = 0;
	    vertices[idx + 12] = rot_vec[start_model_no].x; vertices[idx + 13] = 0; vertices[idx + 14] = rot_vec[start_model_no].z;
	    vertices[idx + 15] = 0; vertices[idx + 16] = 0; vertices[idx + 17] = 0;
	    indices[ind_idx + 3] = (short)(3); indices[ind_idx + 4] = (short)(4); indices[ind_idx + 5] = (short)(5);
	    // 端面のテクスチャ座標
	    texcoord[tex_idx + 6] = texdef_s_x; texcoord[tex_idx + 7] = texdef_s_y;
	    texcoord[tex_idx + 8] = texdef_s_x + tex_s_w; texcoord[tex_idx + 9] = texdef_s_y + tex_s_h;
	    texcoord[tex_idx + 10] = texdef_s_x; texcoord[tex_idx + 11] = texdef_s_y + tex_s_h;
	    
	    // エンド側の切断面
	    // 36を超える場合は一周回して先頭側の座標を使う
	    int end_danmen = (end_model_no % 36);
	    // Fixed offsets, since the start cut used 6 vertices: 18 position floats, 12 UV floats and
	    // 6 indices.
	    idx = 18; ind_idx = 6; tex_idx = 12;
	    vertices[idx + 0] = 0; vertices[idx + 1] = cake_height; vertices[idx + 2] = 0;
	    // end_model_no reaches 36 or more when the slice crosses 0°: start 11 with size 2 gives
	    // 39, and the modulo picks rim point 3.
	    vertices[idx + 3] = rot_vec[end_danmen].x; vertices[idx + 4] = 0; vertices[idx + 5] = rot_vec[end_danmen].z;
	    vertices[idx + 6] = rot_vec[end_danmen].x; vertices[idx + 7] = cake_height; vertices[idx + 8] = rot_vec[end_danmen].z;
	    // The end cut lists its corners in the reverse order of the start cut, so its triangles
	    // face the opposite way.
	    indices[ind_idx + 0] = (short)(6); indices[ind_idx + 1] = (short)(7); indices[ind_idx + 2] = (short)(8);
	    // 端面のテクスチャ座標
	    texcoord[tex_idx + 0] = texdef_s_x; texcoord[tex_idx + 1] = texdef_s_y;
	    texcoord[tex_idx + 2] = texdef_s_x + tex_s_w; texcoord[tex_idx + 3] = texdef_s_y + tex_s_h;
	    texcoord[tex_idx + 4] = texdef_s_x + tex_s_w; texcoord[tex_idx + 5] = texdef_s_y;
	    
	    vertices[idx + 9] = 0; vertices[idx + 10] = cake_height; vertices[idx + 11] = 0;
	    vertices[idx + 12] = 0; vertices[idx + 13] = 0; vertices[idx + 14] = 0;
	    vertices[idx + 15] = rot_vec[end_danmen].x; vertices[idx + 16] = 0; vertices[idx + 17] = rot_vec[end_danmen].z;
	    indices[ind_idx + 3] = (short)(9); indices[ind_idx + 4] = (short)(10); indices[ind_idx + 5] = (short)(11);
	    // 端面のテクスチャ座標
	    texcoord[tex_idx + 6] = texdef_s_x; texcoord[tex_idx + 7] = texdef_s_y;
	    texcoord[tex_idx + 8] = texdef_s_x; texcoord[tex_idx + 9] = texdef_s_y + tex_s_h;
	    texcoord[tex_idx + 10] = texdef_s_x + tex_s_w; texcoord[tex_idx + 11] = texdef_s_y + tex_s_h;
	    // 次のデータからケーキの作成へ
	    idx = 36;
	    ind_idx = 12;
	    tex_idx = 24;
	}
	for (i = 0; i < model_num; i++) {	// 分割1つ分ごとに側面2枚と上面1枚の三角形を作る。
	    int modelno_in_cake = i % MODELNUM_IN_ONECAKE;	// 一つのケーキあたり3種類の側面テクスチャを順に使うために。
	    // The offsets advance before each wedge except the first, so the first wedge writes at the
	    // offsets set above; 27 floats make 9 vertices of 3, and 18 UV floats make 9 of 2.
	    if (i > 0) {
		idx += 27; ind_idx += (3 * 3); tex_idx += (3 * 6);
	    }
	    // Wraps past model 35 back to 0; rot_inxt wraps the same way, so the last wedge of a full
	    // circle closes at rim point 0.
	    int rot_i = start_model_no + i;
	    if (rot_i >= MAXDIV) { rot_i %= MAXDIV; }
	    int rot_inxt = rot_i + 1;
	    if (rot_inxt >= MAXDIV) { rot_inxt %= MAXDIV; }
	    
	    // 側面部分を定義。
	    vertices[idx + 0] = rot_vec[rot_i].x; vertices[idx + 1] = cake_height; vertices[idx + 2] = rot_vec[rot_i].z;
	    // The side quad between rim points rot_i and rot_inxt is split into two triangles: (top i,
	    // bottom next, bottom i) and (top i, top next, bottom next).
	    vertices[idx + 3] = rot_vec[rot_inxt].x; vertices[idx + 4] = 0; vertices[idx + 5] = rot_vec[rot_inxt].z;
	    vertices[idx + 6] = rot_vec[rot_i].x; vertices[idx + 7] = 0; vertices[idx + 8] = rot_vec[rot_i].z;
	    vertices[idx + 9] = rot_vec[rot_i].x; vertices[idx + 10] = cake_height; vertices[idx + 11] = rot_vec[rot_i].z;
	    vertices[idx + 12] = rot_vec[rot_inxt].x; vertices[idx + 13] = cake_height; vertices[idx + 14] = rot_vec[rot_inxt].z;
	    vertices[idx + 15] = rot_vec[rot_inxt].x; vertices[idx + 16] = 0; vertices[idx + 17] = rot_vec[rot_inxt].z;

	    // インデックスの設定
	    indices[ind_idx + 0] = (short)(ind_idx + 3); indices[ind_idx + 1] = (short)(ind_idx + 4); indices[ind_idx + 2] = (short)(ind_idx + 5);
	    // ind_idx equals the number of vertices written so far, so ind_idx+k names vertex k of
	    // this wedge; the triangles are listed as second side, top, then first side, which uses
	    // all nine vertices.
	    indices[ind_idx + 3] = (short)(ind_idx + 6); indices[ind_idx + 4] = (short)(ind_idx + 7); indices[ind_idx + 5] = (short)(ind_idx + 8);
	    // 側面のテクスチャ座標
	    float tempTX = texdef_b_x + (modelno_in_cake * tex_b_w);
	    texcoord[tex_idx + 0] = tempTX; texcoord[tex_idx + 1] = texdef_b_y;
	    texcoord[tex_idx + 2] = tempTX + tex_b_w; texcoord[tex_idx + 3] = texdef_b_y + tex_b_h;
	    texcoord[tex_idx + 4] = tempTX; texcoord[tex_idx + 5] = texdef_b_y + tex_b_h;

	    texcoord[tex_idx + 6] = tempTX; texcoord[tex_idx + 7] = texdef_b_y;
	    texcoord[tex_idx + 8] = tempTX + tex_b_w; texcoord[tex_idx + 9] = texdef_b_y;
	    texcoord[tex_idx + 10] = tempTX + tex_b_w; texcoord[tex_idx + 11] = texdef_b_y + tex_b_h;

	    // 上面部分を定義。
	    vertices[idx + 18] = 0; vertices[idx + 19] = cake_height; vertices[idx + 20] = 0;
	    // Top triangle of the fan: centre, next rim point and current rim point, all at height 80.
	    vertices[idx + 21] = rot_vec[rot_inxt].x; vertices[idx + 22] = cake_height; vertices[idx + 23] =  rot_vec[rot_inxt].z;
	    vertices[idx + 24] = rot_vec[rot_i].x; vertices[idx + 25] = cake_height; vertices[idx + 26] = rot_vec[rot_i].z;

	    // Points at this wedge's first three vertices, the first side triangle.
	    indices[ind_idx + 6] = (short)(ind_idx + 0); indices[ind_idx + 7] = (short)(ind_idx + 1); indices[ind_idx + 8] = (short)(ind_idx + 2);

	    // The centre vertex maps to the top texture centre; each rim vertex adds its rotated
	    // 0.235-radius offset, with Z used as V.
	    texcoord[tex_idx + 12] = texdef_t_x; texcoord[tex_idx + 13] = texdef_t_y;
	    texcoord[tex_idx + 14] = tex_rot_vec[rot_inxt].x + texdef_t_x; texcoord[tex_idx + 15] = tex_rot_vec[rot_inxt].z + texdef_t_y;
	    texcoord[tex_idx + 16] = tex_rot_vec[rot_i].x + texdef_t_x; texcoord[tex_idx + 17] = tex_rot_vec[rot_i].z + texdef_t_y;
	}
	mMesh = new mesh();
	mMesh.setVB(vertices);
	mMesh.setIndices(indices);
	mMesh.setUVB(texcoord);
    }


    /**
     * Returns true once _touchPos falls strictly inside a projected front-facing triangle; a
     * disabled object, or one with no saved projection matrix, returns false. _touchPos is
     * compared directly with the transformed x and y, so it must be in that same space.
     */
    @Override
    protected boolean checkTouchEventPos(GLVEC2 _touchPos, float _touchSize) {
	boolean noTriangles = true;
	if (isEnable() && (mSaveProjMat != null)) {
	    // The combined model and projection matrix is written into the shared scratch matrix.
	    GLMATRIX4 mat = myMath.multiMat4(tempVal.tMat4a, mModelMat, mSaveProjMat);
	    
		int vbsize = mMesh.getVBuffer().capacity();
		int vert_num = vbsize / 3;
		int tri_num = vert_num / 3;
		// For meshes built by createCake the index count equals the vertex count, so vert_num
		// sizes the index array.
		short[] iData = new short[vert_num];
		float[] vData = new float[vbsize];
		// A bulk get advances the buffer position; the position is set back to 0 right after, so
		// later reads start from the beginning.
		mMesh.getVBuffer().get(vData);
		((Buffer) mMesh.getVBuffer()).position(0);
		mMesh.getIndexBuffer().get(iData);
		((Buffer) mMesh.getIndexBuffer()).position(0);

	    GLVEC3[] vecTbl = new GLVEC3[vert_num];
	    int i; int idx;
		for (i = 0; i < vecTbl.length; i++) {
		    idx = i * 3;
		    vecTbl[i] = new GLVEC3();
		    tempVal.tVec3a.assign(vData[idx], vData[idx + 1], vData[idx + 2]);
		    myMath.transformCoordVec3(vecTbl[i], tempVal.tVec3a, mat);
		}
		for (i = 0; i < tri_num; i++) {
		    idx = i * 3;
		    LINES_VEC[0] = myMath.vec3Subtract(LINES_VEC[0], vecTbl[iData[idx + 1]], vecTbl[iData[idx + 0]]);	// 0 - 1
		    LINES_VEC[1] = myMath.vec3Subtract(LINES_VEC[1], vecTbl[iData[idx + 2]], vecTbl[iData[idx + 1]]);	// 1 - 2
		    LINES_VEC[2] = myMath.vec3Subtract(LINES_VEC[2], vecTbl[iData[idx + 0]], vecTbl[iData[idx + 2]]);	// 2 - 0
		    LINES_VEC[0].z = 0; LINES_VEC[1].z = 0; LINES_VEC[2].z = 0;	// 画面手前から奥方向には使わない前提。
		    noTriangles = false;
		    // Z of the 2D edge cross product: a positive value means the projected corners run
		    // counter-clockwise, which counts as facing the viewer; other triangles are skipped.
		    GLVEC3 crossVec = myMath.vec3cross(tempVal.tVec3b, LINES_VEC[0], LINES_VEC[1]);
		    if (crossVec.z > 0) {	// 表向きの三角形だけ判定を続ける。
			    TOTouchVecs[0] = _touchPos.x - vecTbl[iData[idx + 0]].x;
			    TOTouchVecs[1] = _touchPos.y - vecTbl[iData[idx + 0]].y;
			    TOTouchVecs[2] = _touchPos.x - vecTbl[iData[idx + 1]].x;
			    TOTouchVecs[3] = _touchPos.y - vecTbl[iData[idx + 1]].y;
			    TOTouchVecs[4] = _touchPos.x - vecTbl[iData[idx + 2]].x;
			    TOTouchVecs[5] = _touchPos.y - vecTbl[iData[idx + 2]].y;

			// Each c is the 2D cross of an edge with the vector from that edge's start corner to
			// the touch point. All three positive means the point lies left of every edge, so it
			// is inside; a point exactly on an edge gives 0 and does not count.
			float c1 = (LINES_VEC[0].x * TOTouchVecs[1]) - (LINES_VEC[0].y * TOTouchVecs[0]);
			float c2 = (LINES_VEC[1].x * TOTouchVecs[3]) - (LINES_VEC[1].y * TOTouchVecs[2]);
			float c3 = (LINES_VEC[2].x * TOTouchVecs[5]) - (LINES_VEC[2].y * TOTouchVecs[4]);
			if ((c1 > 0) && (c2 > 0) && (c3 > 0)) {
			    // Stops at the first triangle that is hit.
			    return true;
			}
		    }
		}
		return noTriangles;
	}
	return false;
    }

    /**
     * Draws with the object's own model matrix and colour.
     */
    @Override
    public void rendering(GL10 _gl) {
	rendering(_gl, mModelMat, getColor());
    }
    /**
     * Loads _modelMat as the whole modelview matrix instead of multiplying it onto the current
     * one, so it must already include any view transform; nothing is drawn while the object is
     * disabled.
     */
    @Override
    public void rendering(GL10 _gl, final GLMATRIX4 _modelMat, final GLVEC4 _color) {
	if (isEnable()) {
	    _gl.glColor4f(_color.x, _color.y, _color.z, _color.w);
	    _gl.glMatrixMode(GL10.GL_MODELVIEW);
	    _gl.glLoadMatrixf((_modelMat.fbuffer()));
	    mMesh.rendering(_gl);
	}
    }
    public int getCakeType() { return mCakeType; }
    public int getCakeStart() { return mCakeStart; }
    public int getCakeSize() { return mCakeSize; }
}
