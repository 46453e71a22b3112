/*
 * Defines a two-sided playing card drawn as two textured planes set back to back, together with
 * static tables of card type ids and the rules of the animal game. Card ids are grouped into
 * numeric ranges (animal, BJ, cake, fish, back designs), and both GetCardGameType and the UV
 * choice in createCard classify an id by testing these ranges in turn. A card_object keeps its
 * front and back ids in mCardType and one game_plane_object per side. Billboard, shadow, color,
 * projection and transform updates are forwarded to both faces so the two sides move and look
 * alike. Static helpers read DEF_CARD_TYPES to decide which card may eat which and how many cards
 * a level uses.
 */
package com.ellalor.game.mr_will_card_battle.myObjects;

import com.ellalor.game.mr_will_card_battle.globalGameData;
import com.ellalor.lib.myMath.GLMATRIX4;
import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.myMath.GLVEC4;
import com.ellalor.lib.myMath.myMath;
import com.ellalor.lib.object.game_object_3d;
import com.ellalor.lib.object.game_plane_object;
import com.ellalor.lib.util.AssertUtil;
import com.ellalor.lib.util.LogUtil;
import com.ellalor.lib.util.TempValue;

import javax.microedition.khronos.opengles.GL10;

/**
 * The card's own position, rotation and scale act only through its two faces: updateModelMatrix
 * copies them into mCardFaceObj, and the rendering methods draw the faces.
 */
public class card_object extends game_object_3d {

	// タイプ // カード両面の表、裏をまとめた値
	public static final int DEF_TYPE_ANIMAL_MIN	= 1;
	/**
	 * The animal range 1..36 holds the 32 animals and also the four food cards 33..36, so range
	 * tests treat food cards as animal-game cards.
	 */
	public static final int DEF_TYPE_Lion		= 1;
	public static final int DEF_TYPE_Tiger		= 2;
	public static final int DEF_TYPE_Snake		= 3;
	public static final int DEF_TYPE_Bear		= 4;
	public static final int DEF_TYPE_Hyena		= 5;
	public static final int DEF_TYPE_Leopard	= 6;
	public static final int DEF_TYPE_Wolf		= 7;
	public static final int DEF_TYPE_PolarBear	= 8;
	public static final int DEF_TYPE_Giraffe	= 9;
	public static final int DEF_TYPE_Zebra		= 10;
	public static final int DEF_TYPE_Koala		= 11;
	public static final int DEF_TYPE_Sheep		= 12;
	public static final int DEF_TYPE_Camel		= 13;
	public static final int DEF_TYPE_Rhino		= 14;
	public static final int DEF_TYPE_Elephant	= 15;
	public static final int DEF_TYPE_Hippo		= 16;
	public static final int DEF_TYPE_Deer		= 17;
	public static final int DEF_TYPE_Chimpanzee	= 18;
	public static final int DEF_TYPE_Struthio	= 19;
	public static final int DEF_TYPE_Emu		= 20;
	public static final int DEF_TYPE_LesserPanda= 21;
	public static final int DEF_TYPE_Bat		= 22;
	public static final int DEF_TYPE_Crane		= 23;
	public static final int DEF_TYPE_Pheasant	= 24;
	public static final int DEF_TYPE_Lynx		= 25;
	public static final int DEF_TYPE_Flamingo	= 26;
	public static final int DEF_TYPE_Eagle		= 27;
	public static final int DEF_TYPE_Stork		= 28;
	public static final int DEF_TYPE_Egret		= 29;
	public static final int DEF_TYPE_Owl		= 30;
	public static final int DEF_TYPE_Penguin	= 31;
	public static final int DEF_TYPE_Sealion	= 32;
	public static final int DEF_TYPE_ANIMAL_MAX	= 36;

	/**
	 * Food card ids lie inside the animal range. Their table entries use mType 3..6, which
	 * isEatable matches against a herbivore's food flags.
	 */
	public static final int DEF_TYPE_grass_leaf	= 33;
	public static final int DEF_TYPE_apple_banana		= 34;
	public static final int DEF_TYPE_grasshopper_ant	= 35;
	public static final int DEF_TYPE_sardines_frog		= 36;

	/**
	 * BJ range: R1..R9 are 49..57 and B1..B9 are 58..66, one unbroken range of 18 ids.
	 */
	public static final int DEF_TYPE_BJ_MIN			= 49;
	public static final int DEF_TYPE_R1				= 49;
	public static final int DEF_TYPE_R2				= 50;
	public static final int DEF_TYPE_R3				= 51;
	public static final int DEF_TYPE_R4				= 52;
	public static final int DEF_TYPE_R5				= 53;
	public static final int DEF_TYPE_R6				= 54;
	public static final int DEF_TYPE_R7				= 55;
	public static final int DEF_TYPE_R8				= 56;
	public static final int DEF_TYPE_R9				= 57;
	public static final int DEF_TYPE_B1				= 58;
	public static final int DEF_TYPE_B2				= 59;
	public static final int DEF_TYPE_B3				= 60;
	public static final int DEF_TYPE_B4				= 61;
	public static final int DEF_TYPE_B5				= 62;
	public static final int DEF_TYPE_B6				= 63;
	public static final int DEF_TYPE_B7				= 64;
	public static final int DEF_TYPE_B8				= 65;
	public static final int DEF_TYPE_B9				= 66;
	public static final int DEF_TYPE_BJ_MAX			= 66;

	public static final int DEF_TYPE_CAKE_MIN		= 68;
	public static final int DEF_TYPE_CAKE1			= 68;
	public static final int DEF_TYPE_CAKE2			= 69;
	public static final int DEF_TYPE_CAKE3			= 70;
	public static final int DEF_TYPE_CAKE4			= 71;
	/**
	 * CAKE6 is id 72, right after CAKE4, so the cake range has no gap. The size 6 comes from
	 * getCakeCardSize, not from the id.
	 */
	public static final int DEF_TYPE_CAKE6			= 72;
	public static final int DEF_TYPE_CAKE_MAX		= DEF_TYPE_CAKE6;

	public static final int DEF_TYPE_FISH_MIN		= 81;
	public static final int DEF_TYPE_F01			= 81;
	public static final int DEF_TYPE_F02			= 82;
	public static final int DEF_TYPE_F03			= 83;
	public static final int DEF_TYPE_F04			= 84;
	public static final int DEF_TYPE_F05			= 85;
	public static final int DEF_TYPE_F06			= 86;
	public static final int DEF_TYPE_F07			= 87;
	public static final int DEF_TYPE_F08			= 88;
	public static final int DEF_TYPE_F09			= 89;
	public static final int DEF_TYPE_F10			= 90;
	public static final int DEF_TYPE_F11			= 91;
	public static final int DEF_TYPE_F12			= 92;
	public static final int DEF_TYPE_F13			= 93;
	public static final int DEF_TYPE_F14			= 94;
	public static final int DEF_TYPE_F15			= 95;
	public static final int DEF_TYPE_F16			= 96;
	public static final int DEF_TYPE_F17			= 97;
	public static final int DEF_TYPE_F18			= 98;
	public static final int DEF_TYPE_F19			= 99;
	public static final int DEF_TYPE_F20			= 100;
	public static final int DEF_TYPE_F21			= 101;
	public static final int DEF_TYPE_F22			= 102;
	public static final int DEF_TYPE_F23			= 103;
	public static final int DEF_TYPE_F24			= 104;
	public static final int DEF_TYPE_F25			= 105;
	public static final int DEF_TYPE_F26			= 106;
	public static final int DEF_TYPE_F27			= 107;
	public static final int DEF_TYPE_F28			= 108;
	public static final int DEF_TYPE_F29			= 109;
	public static final int DEF_TYPE_F30			= 110;
	public static final int DEF_TYPE_F31			= 111;
	public static final int DEF_TYPE_F32			= 112;
	public static final int DEF_TYPE_F33			= 113;
	public static final int DEF_TYPE_F34			= 114;
	public static final int DEF_TYPE_F35			= 115;
	public static final int DEF_TYPE_F36			= 116;
	/**
	 * FISH_MAX is 117, one past F36 and equal to DEF_TYPE_AMI, so range tests count 117 as a fish.
	 */
	public static final int DEF_TYPE_FISH_MAX		= 117;

	public static final int DEF_TYPE_AMI			= 117;
	/**
	 * Back-design ids fall in no range, so GetCardGameType returns DEF_CARD_COMMON for them and
	 * createCard picks their cells by exact match.
	 */
	public static final int DEF_TYPE_RECT_URA		= 129;
	public static final int DEF_TYPE_ROUND_RECT_URA	= 130;

	/**
	 * Counts are inclusive spans: animal 36-1+1 = 36 (32 animals plus 4 food cards), BJ 18, cake
	 * 5, fish 117-81+1 = 37.
	 */
	public static final int DEF_TYPE_ANIMAL_NUM		= (DEF_TYPE_ANIMAL_MAX - DEF_TYPE_ANIMAL_MIN + 1);
	public static final int DEF_TYPE_BJ_NUM			= (DEF_TYPE_BJ_MAX - DEF_TYPE_BJ_MIN + 1);
	public static final int DEF_TYPE_CAKE_NUM		= (DEF_TYPE_CAKE_MAX - DEF_TYPE_CAKE_MIN + 1);
	public static final int DEF_TYPE_FISH_NUM		= (DEF_TYPE_FISH_MAX - DEF_TYPE_FISH_MIN + 1);

	/**
	 * Categories returned by GetCardGameType; COMMON (0) is the result for any id outside every
	 * range.
	 */
	public static final int DEF_CARD_COMMON	= 0;
	public static final int DEF_CARD_BJ		= 1;
	public static final int DEF_CARD_CAKE	= 2;
	public static final int DEF_CARD_ANIMAL	= 3;
	public static final int DEF_CARD_FISH	= 4;

	/**
	 * One row of the animal game's table. mType is the class: 1 for predators, 2 for the other
	 * animals, and 3 to 6 for the grass, fruit, bug and fish food cards. The four food flags (0 or
	 * 1) say which food classes a class-2 animal eats.
	 */
	public static class animalcardtype
	{
		public final int mType;
		/**
		 * mCID repeats the table index the entry is stored under.
		 */
		public final int mCID;
		public final String mName_e;
		public final String mName_j;

		// 使用カード枚数
		public final int mUse3cardNum;
		/**
		 * mUse3cardNum is the number of copies used on the easy level and mUse5cardNum on the
		 * difficult level; getAnimalAllCardNum sums them.
		 */
		public final int mUse5cardNum;

		public final int mFoodGrass;	// 草
		public final int mFoodFruit;	// 果物
		public final int mFoodBug;	// 虫
		public final int mFoodFish;	// 魚

		// constructor
		public animalcardtype(int _type, int _cid, String _strj, String _stre, int _u3f, int _u5f, int _grass, int _fruit, int _bug, int _fish)
		{
			// The constructor takes the Japanese name before the English name, the reverse of the
			// field order.
			mType = _type;
			mCID = _cid;
			mName_e = _stre;
			mName_j = _strj;

			mUse3cardNum	= _u3f;
			mUse5cardNum	= _u5f;

			mFoodGrass		= _grass;
			mFoodFruit		= _fruit;
			mFoodBug		= _bug;
			mFoodFish		= _fish;
		}

		/**
		 * Class 1 scores 15, class 2 scores 10, and any other class (the food cards) scores 5; for
		 * example Lion gives 15, Zebra 10 and grass_leaf 5.
		 */
		public int getPoint() {
			return ( mType == 1 ? 15 : mType == 2 ? 10 : 5 );
		}
	};
	/**
	 * Indexed directly by card id. The array has length 37, slot 0 is never filled, and only ids
	 * 1..36 have entries.
	 */
	public static final animalcardtype DEF_CARD_TYPES[];
	static {
		// The size is MAX+1 so that id 36 is a valid index.
		DEF_CARD_TYPES = new animalcardtype[DEF_TYPE_ANIMAL_MAX+1];
		// 肉食獣
		// 					type 				cardno	   名前（和）		名前（英）	3入り	5入り	草 果物 虫 魚
		DEF_CARD_TYPES[DEF_TYPE_Lion]		= new animalcardtype(1,		DEF_TYPE_Lion,		"ライオン"		,"Lion"	,1	,	1	,	0, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Tiger]		= new animalcardtype(1,		DEF_TYPE_Tiger,		"トラ"			,"Tiger"	,1	,	1	,	0, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Snake]		= new animalcardtype(1,		DEF_TYPE_Snake,		"ヘビ（大蛇）"	,"Snake"	,1	,	1	,	0, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Bear]		= new animalcardtype(1,		DEF_TYPE_Bear,		"クマ"			,"Bear"		,1	,	1	,	0, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Hyena]		= new animalcardtype(1,		DEF_TYPE_Hyena,		"ハイエナ"		,"Hyena"	,0	,	1	,	0, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Leopard]	= new animalcardtype(1,		DEF_TYPE_Leopard,	"ヒョウ"		,"Leopard"	,0	,	1	,	0, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Wolf]		= new animalcardtype(1,		DEF_TYPE_Wolf,		"オオカミ"		,"Wolf"		,0	,	1	,	0, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_PolarBear]	= new animalcardtype(1,		DEF_TYPE_PolarBear,"ホッキョクグマ","PolarBear"	,0	,	1	,	0, 0, 0, 0);
		// 草食獣
		DEF_CARD_TYPES[DEF_TYPE_Giraffe]	= new animalcardtype(2,		DEF_TYPE_Giraffe,	"キリン"		, "Giraffe"		,1	,	1	,	1, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Zebra]		= new animalcardtype(2,		DEF_TYPE_Zebra,		"シマウマ"		, "Zebra"		,1	,	1	,	1, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Koala]		= new animalcardtype(2,		DEF_TYPE_Koala,		"コアラ"		, "Koala"		,1	,	1	,	1, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Sheep]		= new animalcardtype(2,		DEF_TYPE_Sheep,		"ヒツジ"		, "Sheep"		,0	,	1	,	1, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Camel]		= new animalcardtype(2,		DEF_TYPE_Camel,		"ラクダ"		, "Camel"		,0	,	1	,	1, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Rhino]		= new animalcardtype(2,		DEF_TYPE_Rhino,		"サイ"			, "Rhino"		,0	,	1	,	1, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Elephant]	= new animalcardtype(2,		DEF_TYPE_Elephant,	"ゾウ（子供）"	, "Elephant"	,1	,	1	,	1, 1, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Hippo]		= new animalcardtype(2,		DEF_TYPE_Hippo,		"カバ"			, "Hippo"		,1	,	1	,	1, 1, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Deer]		= new animalcardtype(2,		DEF_TYPE_Deer,		"シカ"			, "Deer"		,0	,	1	,	1, 1, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Chimpanzee]	= new animalcardtype(2,		DEF_TYPE_Chimpanzee,"チンパンジー","Chimpanzee"	,0	,	1	,	1, 1, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_Struthio]	= new animalcardtype(2,		DEF_TYPE_Struthio,	"ダチョウ"		, "Struthio"	,1	,	1	,	1, 1, 1, 0);
		DEF_CARD_TYPES[DEF_TYPE_Emu]		= new animalcardtype(2,		DEF_TYPE_Emu,		"エミュー"		, "Emu"			,0	,	1	,	1, 1, 1, 0);
		// 小動物
		DEF_CARD_TYPES[DEF_TYPE_LesserPanda]= new animalcardtype(2,	DEF_TYPE_LesserPanda,	"レッサーパンダ"	,"LesserPanda,"	,1	,	1	,	0, 1, 1, 0);
		DEF_CARD_TYPES[DEF_TYPE_Bat]		= new animalcardtype(2,	DEF_TYPE_Bat,		"コウモリ"			,"Bat"			,0	,	1	,	0, 1, 1, 0);
		// 鳥類
		DEF_CARD_TYPES[DEF_TYPE_Crane]		= new animalcardtype(2,	DEF_TYPE_Crane,		"ツル"				,"Crane"		,1	,	1	,	0, 1, 1, 1);
		DEF_CARD_TYPES[DEF_TYPE_Pheasant]	= new animalcardtype(2,	DEF_TYPE_Pheasant,	"キジ"				,"Pheasant"		,0	,	1	,	0, 1, 1, 1);
		DEF_CARD_TYPES[DEF_TYPE_Lynx]		= new animalcardtype(2,	DEF_TYPE_Lynx,		"ヤマネコ"			,"Lynx"			,1	,	1	,	0, 0, 1, 1);
		DEF_CARD_TYPES[DEF_TYPE_Flamingo]	= new animalcardtype(2,	DEF_TYPE_Flamingo,	"フラミンゴ"		,"Flamingo"		,1	,	1	,	0, 0, 1, 1);
		DEF_CARD_TYPES[DEF_TYPE_Eagle]		= new animalcardtype(2,	DEF_TYPE_Eagle,		"ワシ"				,"Eagle"		,1	,	1	,	0, 0, 1, 1);
		DEF_CARD_TYPES[DEF_TYPE_Stork]		= new animalcardtype(2,	DEF_TYPE_Stork,		"コウノトリ"		,"Stork"		,0	,	1	,	0, 0, 1, 1);
		DEF_CARD_TYPES[DEF_TYPE_Egret]		= new animalcardtype(2,	DEF_TYPE_Egret,		"サギ"				,"Egret"		,0	,	1	,	0, 0, 1, 1);
		DEF_CARD_TYPES[DEF_TYPE_Owl]		= new animalcardtype(2,	DEF_TYPE_Owl,		"フクロウ"			,"Owl"			,0	,	1	,	0, 0, 1, 1);
		DEF_CARD_TYPES[DEF_TYPE_Penguin]	= new animalcardtype(2,	DEF_TYPE_Penguin,	"ペンギン"			,"Penguin"		,1	,	1	,	0, 0, 0, 1);
		DEF_CARD_TYPES[DEF_TYPE_Sealion]	= new animalcardtype(2,	DEF_TYPE_Sealion,	"アシカ"			,"Sealion"		,0	,	1	,	0, 0, 0, 1);
		// 食材
		DEF_CARD_TYPES[DEF_TYPE_grass_leaf]		= new animalcardtype(3,	DEF_TYPE_grass_leaf, "牧草/木の葉","grass/leaf"	,2	,	4	,	0, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_apple_banana]	= new animalcardtype(4,	DEF_TYPE_apple_banana,"りんご/バナナ"	,"apple/banana"	,2	,	4	,	0, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_grasshopper_ant]= new animalcardtype(5,	DEF_TYPE_grasshopper_ant,"バッタ/アリ"	,"grasshopper/ant"	,2	,4	,	0, 0, 0, 0);
		DEF_CARD_TYPES[DEF_TYPE_sardines_frog]	= new animalcardtype(6,	DEF_TYPE_sardines_frog,"イワシ/カエル"	,"sardines/frog"	,2	,4	,	0, 0, 0, 0);
	}

	// カードの種類
	private int[]				mCardType = new int[2];	// カード両面のタイプを指定

	// 表裏を描画するカードで使う
	game_plane_object[]	mCardFaceObj = new game_plane_object[2];		// カード両面を表裏平面板で表す

	/**
	 * Set by either billboard enable method and cleared to null by disableBillBoard; the faces
	 * receive this same matrix.
	 */
	private GLMATRIX4			mInvViewMat;		// ビル－ボード用、ビュー行列の逆行列

	private final static TempValue	tempVal = new TempValue();

	// カードの相互Eatable判定
	public static boolean isEatable(int _predator, int _target)
	{
		// Any pair not matched below stays false. This includes a food card as predator, and a
		// predator facing another predator or a food card.
		boolean bRet = false;

		// Both ids must index filled entries (1..36). Id 0 gives a null entry and an id above 36
		// is out of bounds, and either throws.
		animalcardtype type = DEF_CARD_TYPES[_predator];
		animalcardtype tagettype = DEF_CARD_TYPES[_target];
		switch(type.mType){
		// A predator eats any class-2 animal whatever its food flags: isEatable(Lion, Zebra) is
		// true and isEatable(Lion, Tiger) is false.
		case 1:
			if ( tagettype.mType == 2 ) {
				bRet = true;
			}
			break;
		// A class-2 animal eats only food cards, and only those whose class has its flag set to 1.
		// Giraffe (grass 1) eats grass_leaf; Penguin (fish only) eats sardines_frog but not
		// grass_leaf.
		case 2:
			switch (tagettype.mType) {
			case 3:
				if ( type.mFoodGrass == 1 ) {
					// 食べる
					bRet = true;
				}
				break;
			case 4:
				if ( type.mFoodFruit == 1 ) {
					// 食べる
					bRet = true;
				}
				break;
			case 5:
				if ( type.mFoodBug == 1 ) {
					// 食べる
					bRet = true;
				}
				break;
			case 6:
				if ( type.mFoodFish == 1 ) {
					// 食べる
					bRet = true;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		return bRet;
	}

	public static int GetCardGameType(int _card_type)
	{
		// Ranges are tested in order and the first match wins. Ids between ranges (such as 67 or
		// 73..80) and the back ids 129 and 130 return DEF_CARD_COMMON.
		int ret = 0;

		if (_card_type>=card_object.DEF_TYPE_ANIMAL_MIN && _card_type<=card_object.DEF_TYPE_ANIMAL_MAX) {
			ret = card_object.DEF_CARD_ANIMAL;
		} else if (_card_type>=card_object.DEF_TYPE_BJ_MIN && _card_type<=card_object.DEF_TYPE_BJ_MAX) {
			ret = card_object.DEF_CARD_BJ;
		} else if (_card_type>=card_object.DEF_TYPE_CAKE_MIN && _card_type<=card_object.DEF_TYPE_CAKE_MAX) {
			ret = card_object.DEF_CARD_CAKE;
		} else if (_card_type>=card_object.DEF_TYPE_FISH_MIN && _card_type<=card_object.DEF_TYPE_FISH_MAX) {
			ret = card_object.DEF_CARD_FISH;
		}

		return ret;
	}

	public static int GetTexID(int _card_type)
	{
		// The argument is ignored; every card type returns the card texture.
		return globalGameData.instance().mgTextures[globalGameData.TEX_CARD01].getTexNo();
	}

	// カード枚数
	public static int getAnimalAllCardNum(globalGameData.E_GAMELEVEL _eLevel)
	{
		// Levels other than EASY and DIFFICULT add nothing, so the result is 0. With the table
		// above, EASY sums to 24 (16 animals plus 4 food cards at 2 each) and DIFFICULT to 48 (32
		// animals plus 4 food cards at 4 each).
		int ret = 0;

		for (int i=0; i<card_object.DEF_CARD_TYPES.length; i++) {
			card_object.animalcardtype ctype = card_object.DEF_CARD_TYPES[i];
			// This skips slot 0, the only unfilled slot.
			if ( ctype == null) {
				continue;
			}
			if (_eLevel == globalGameData.E_GAMELEVEL.E_GAMELEVEL_EASY) {
				ret += ctype.mUse3cardNum;
			} else if (_eLevel == globalGameData.E_GAMELEVEL.E_GAMELEVEL_DIFFICULT) {
				ret += ctype.mUse5cardNum;
			}
		}

		LogUtil.d("debug", "card_object::getAllCardNum()  return=" + ret);

		return ret;
	}

	public int getCakeCardSize()
	{
		int ret = 0;
		// Reads the front id only. CAKE1..CAKE4 map to 1..4 and CAKE6 maps to 6; any other front
		// id fails the assertion and yields 0.
		switch(mCardType[0])
		{
		case DEF_TYPE_CAKE1:
			ret = 1;
			break;
		case DEF_TYPE_CAKE2:
			ret = 2;
			break;
		case DEF_TYPE_CAKE3:
			ret = 3;
			break;
		case DEF_TYPE_CAKE4:
			ret = 4;
			break;
		case DEF_TYPE_CAKE6:
			ret = 6;
			break;
		default:
			// ありえない
			AssertUtil.Assert(false, null);	// error
			break;
		}
		return ret;
	}

	public int getFishPoint()
	{
		// Integer division groups fish in fours: F01..F04 (81..84) give 1, F05 gives 2, and F36
		// (116) gives 35/4+1 = 9. The front id is not checked to be a fish.
		return (mCardType[0]-DEF_TYPE_FISH_MIN)/4+1;
	}

	// コンストラクター
	public card_object(int _frontType) {
		// The one-argument form uses the rounded back design.
		this(_frontType, DEF_TYPE_ROUND_RECT_URA);
	}
	public card_object(int _frontType, int _backType) {
		// All setup happens here, so both faces exist once either constructor returns.
		createCard(_frontType, _backType);
	}

	void createCard(int _frontType, int _backType)
	{
		// カードタイプ保存
		mCardType[0] = _frontType;
		// Index 0 is the front and index 1 the back, matching mCardFaceObj, so the UV loop below
		// pairs each id with its own face.
		mCardType[1] = _backType;

		// Faces are 30 wide and 30*4/3 = 40 tall, a 3:4 card.
		final float CARD_W = 30f;
		GLVEC4 col = new GLVEC4(1f, 1f, 1f, 1f);

		// カードの平面板を生成する
		GLVEC2 size = new GLVEC2(CARD_W, CARD_W*4/3);
		// カード両面オブジェクトを追加
		mCardFaceObj[0] = new game_plane_object(col,
				CARD_W, CARD_W*4/3);
		mCardFaceObj[1] = new game_plane_object(col,
				CARD_W, CARD_W*4/3);
		// The front face gets +0.1 at [3][2] of its offset matrix. The back face is first turned
		// half a revolution about Y and then gets -0.1, so the two planes sit 0.2 apart and face
		// opposite ways.
		mCardFaceObj[0].mOffsetModelMat.m[3][2] = 0.1f;
		myMath.rotateYMat4(mCardFaceObj[1].mOffsetModelMat, myMath.PI);
		mCardFaceObj[1].mOffsetModelMat.m[3][2] = -0.1f;

		// Each texture cell is 1/8 of the width (8 columns) and 5/32 of the height, so cell (x, y)
		// starts at u = x/8, v = y*5/32.
		float card_tex_w = 1/8f;
		float card_tex_h	= 5/32f;

		// UV設定
		final float DEF_UV_OFS = 0.0005f;
		// DEF_UV_OFS is added to the start and subtracted twice from the size. This shrinks the
		// sampled rectangle by 0.0005 on every side, so sampling at the edges stays inside the
		// cell.
		GLVEC2 card_tex_size = new GLVEC2(card_tex_w-DEF_UV_OFS*2
				,card_tex_h-DEF_UV_OFS*2);
		for (int i=0; i<mCardType.length; i++) {
			float x=0, y=0;
			final int n = mCardType[i];
			// Within each range, the id's offset from the range start is laid out 8 per row. Owl
			// (30) has offset 29, which gives cell (5, 3) and a UV start of (0.6255, 0.46925).
			if(n>=card_object.DEF_TYPE_ANIMAL_MIN&&n<=card_object.DEF_TYPE_ANIMAL_MAX) {
				x = (n-card_object.DEF_TYPE_Lion) % 8;
				y = (n-card_object.DEF_TYPE_Lion)/8;
			} else if(n>=card_object.DEF_TYPE_BJ_MIN&&n<=card_object.DEF_TYPE_BJ_MAX) {
				x = (n-card_object.DEF_TYPE_BJ_MIN) % 8;
				y = (n-card_object.DEF_TYPE_BJ_MIN)/8;
			} else if(n>=card_object.DEF_TYPE_CAKE_MIN&&n<=card_object.DEF_TYPE_CAKE_MAX) {
				x = (n-card_object.DEF_TYPE_CAKE_MIN) % 8;
				// Cake cells start on row 5: CAKE3 (70) lands in cell (2, 5).
				y = (n-card_object.DEF_TYPE_CAKE_MIN)/8 + 5;
			} else if(n>=card_object.DEF_TYPE_FISH_MIN && n<=card_object.DEF_TYPE_FISH_MAX) {
				// Fish offsets start at row 0 like animals and BJ. Which texture these cells
				// belong to is decided by the texture id passed to rendering.
				x = (n-card_object.DEF_TYPE_FISH_MIN) % 8;
				y = (n-card_object.DEF_TYPE_FISH_MIN)/8;
			} else if (n == card_object.DEF_TYPE_ROUND_RECT_URA) {
				x = 2;	// n番目は2
				y = 2;	// n番目は2
			} else if (n == card_object.DEF_TYPE_RECT_URA) {
				x = 4;
				y = 0;
			} else {
				AssertUtil.Assert(false, "n="+n);
			}

			mCardFaceObj[i].setUV(
				new GLVEC2(
					card_tex_w*x + DEF_UV_OFS
					, card_tex_h*y + DEF_UV_OFS)
				, card_tex_size
			);
		}
	}

	// ビルボードモード有効、ビュー行列を渡す
	@Override
	public void enableBillBoard(GLMATRIX4 _viewMat)
	{
		// ビルボード用ビュー行列の逆行列を計算保存
		mInvViewMat = myMath.inverseMat4(_viewMat);

		// The faces take this inverse as it is; their model matrices overwrite its translation row.
		mCardFaceObj[0].enableBillBoardWithInvViewMat(mInvViewMat);
		mCardFaceObj[1].enableBillBoardWithInvViewMat(mInvViewMat);
	}

	/**
	 * Same as enableBillBoard, but takes a view matrix that is already inverted, so no inversion
	 * is done.
	 */
	@Override
	public void enableBillBoardWithInvViewMat(GLMATRIX4 _invViewMat) {
		mInvViewMat = new GLMATRIX4(_invViewMat);
		mCardFaceObj[0].enableBillBoardWithInvViewMat(mInvViewMat);
		mCardFaceObj[1].enableBillBoardWithInvViewMat(mInvViewMat);
	}

	@Override
	public void disableBillBoard()	// ビルボードモードを無効
	{
		// After this, both faces have billboarding off, and mInvViewMat stays null until a
		// billboard method is called again.
		mInvViewMat = null;	// ビル－ボード用、ビュー行列の逆行列
		mCardFaceObj[0].disableBillBoard();
		mCardFaceObj[1].disableBillBoard();
	}

	// プレーン平面への射影シャドウ行列を渡す
	@Override
	public void enablePlaneShadow(GLVEC4 _lightPos, GLVEC4 _recievedPlane)
	{
		// The same light position and receiving plane go to both faces, and rendering_shadow later
		// draws a shadow for each side.
		mCardFaceObj[0].enablePlaneShadow(_lightPos, _recievedPlane);
		mCardFaceObj[1].enablePlaneShadow(_lightPos, _recievedPlane);
	}

	// プレーン平面へのシャドウモードを無効
	@Override
	public void disablePlaneShadow()
	{
		mCardFaceObj[0].disablePlaneShadow();
		mCardFaceObj[1].disablePlaneShadow();
	}

	@Override
	public GLMATRIX4 getPlaneShadowMat(){
		// Only the front face is asked; enablePlaneShadow gives both faces the same light and
		// plane.
		return mCardFaceObj[0].getPlaneShadowMat();
	}

	@Override
	public GLVEC4 getColor(){
		// Returns the front face's color. The setters below write to both faces, so the two agree
		// whenever color is changed through this class.
		return mCardFaceObj[0].getColor();
	}

	@Override
	public void setColor(GLVEC4 _Color)
	{
		mCardFaceObj[0].setColor(_Color);
		mCardFaceObj[1].setColor(_Color);
	}

	@Override
	public void setColor(float _r, float _g, float _b, float _a){
		mCardFaceObj[0].setColor(_r, _g, _b, _a);
		mCardFaceObj[1].setColor(_r, _g, _b, _a);
	}

	@Override
	public void saveProjMat(GLMATRIX4 _projMat) {
		// Both faces keep the projection matrix.
		mCardFaceObj[0].saveProjMat(_projMat);
		mCardFaceObj[1].saveProjMat(_projMat);

	}

	// モデル行列の行成を行う。
	@Override
	public void updateModelMatrix()
	{
		// A disabled card returns without touching its faces, which keep the transform last copied
		// to them.
		if( isEnable() == false ) {
			return;
		}

		for (int i=0; i<mCardFaceObj.length; i++){
			// Each face receives the card's position, rotation, rotation order and scale. Its own
			// mOffsetModelMat from createCard is not touched here, so the per-side offset and the
			// back's half-turn are kept.
			mCardFaceObj[i].mPosition.x = mPosition.x;			// 座標
			mCardFaceObj[i].mPosition.y = mPosition.y;			// 座標
			mCardFaceObj[i].mPosition.z = mPosition.z;			// 座標
			mCardFaceObj[i].mRotate.x = mRotate.x;				// 角度(ラジアン)
			mCardFaceObj[i].mRotate.y = mRotate.y;				// 角度(ラジアン)
			mCardFaceObj[i].mRotate.z = mRotate.z;				// 角度(ラジアン)
			mCardFaceObj[i].mRotatePrio.x = mRotatePrio.x;		// 回転主導順 0=x, 1=y, 2=z
			mCardFaceObj[i].mRotatePrio.y = mRotatePrio.y;		// 回転主導順 0=x, 1=y, 2=z
			mCardFaceObj[i].mRotatePrio.z = mRotatePrio.z;		// 回転主導順 0=x, 1=y, 2=z
			mCardFaceObj[i].mScale.x = mScale.x;				// 拡大縮小
			mCardFaceObj[i].mScale.y = mScale.y;				// 拡大縮小
			mCardFaceObj[i].mScale.z = mScale.z;				// 拡大縮小

			// 行列更新
			mCardFaceObj[i].updateModelMatrix();
		}
	}

	// glBindTextureはここで行う
	public void rendering(GL10 _gl, int _texFront, int _texBack) {
		// Binding before each face lets front and back use different textures, and the face's UVs
		// then pick the cell inside that texture. The null checks skip faces that do not exist.
		if( isEnable() == false ) {
			return;
		}

		if (mCardFaceObj==null) {
			return;
		}

		if (mCardFaceObj[0]!=null) {
			_gl.glBindTexture(GL10.GL_TEXTURE_2D, _texFront);
			mCardFaceObj[0].rendering(_gl);
		}

		if (mCardFaceObj[1]!=null) {
			_gl.glBindTexture(GL10.GL_TEXTURE_2D, _texBack);
			mCardFaceObj[1].rendering(_gl);
		}

	}

	@Override
	public void rendering(GL10 _gl, GLMATRIX4 _modelMat, GLVEC4 _color)
	{
		if( isEnable() == false ) {
			return;
		}
		if (mCardFaceObj==null) {
			return;
		}

		if (mCardFaceObj[0]!=null) {
			// No texture is bound here; each face is drawn with the given model matrix and color.
			mCardFaceObj[0].rendering(_gl, _modelMat, _color);
		}
		if (mCardFaceObj[1]!=null) {
			mCardFaceObj[1].rendering(_gl, _modelMat, _color);
		}
	}

	// シャドウ用表示関数
	public void rendering_shadow(GL10 _gl, GLVEC4 _shadow_color)
	{
		if( isEnable() == false ) {
			return;
		}
		if (mCardFaceObj==null) {
			return;
		}
		// Both sides draw a shadow with the same color.
		if (mCardFaceObj[0]!=null) {
			mCardFaceObj[0].rendering_shadow(_gl, _shadow_color);
		}
		if (mCardFaceObj[1]!=null) {
			mCardFaceObj[1].rendering_shadow(_gl, _shadow_color);
		}
	}

	// touch位置チェック（タッチされた場合はtrueを返す）
	@Override
	protected boolean checkTouchEventPos(GLVEC2 _touchPos, float _touchSize) {
		// Uses | rather than ||, so both faces are tested even when the front one is hit. The card
		// counts as touched if either face is.
		boolean b1 = game_plane_object.FriendAccess.checkTouchEventPos(mCardFaceObj[0], _touchPos, _touchSize);
		boolean b2 = game_plane_object.FriendAccess.checkTouchEventPos(mCardFaceObj[1], _touchPos, _touchSize);
		return b1|b2;
	}

	// おもて面のカード種類の取得
	public int getFrontCardType() {
		return mCardType[0];
	}

	// うら面のカード種類の取得
	public int getBackCardType() {
		return mCardType[1];
	}

	public GLMATRIX4 getCardSizeMat() {
		// Taken from the front face; both faces were built with the same 30 x 40 size.
		return mCardFaceObj[0].getPlaneSizeMat();
	}
}
