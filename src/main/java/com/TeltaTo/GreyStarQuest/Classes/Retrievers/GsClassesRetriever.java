/*
 * Picks which screen class should show a story section, based on the current book number, the
 * section number and two flag values. The two public overloads take either a numbered section
 * record or a link to a next section, pull out the same three values, and hand them to one private
 * method. That method checks hand-written per-book section screens first and falls back to generic
 * screens chosen by the flags. The book number is read from the static GreyStar state on every
 * call, so it must be set before any lookup; the same section number can give a different class in
 * a different book.
 */
package com.TeltaTo.GreyStarQuest.Classes.Retrievers;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NextSection;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NumberedSection;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.activities.books.ExpRntNumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.FightNumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.NormalNumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.RntNumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.StatsSumNumberedSection;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section004;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section010;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section015;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section042;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section092;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section128;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section133;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section150;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section183;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section243;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section264;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section281;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section284;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Section297;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Sections_016_217_339;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Sections_018_151_178;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Sections_022_091;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Sections_038_058;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Sections_065;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Sections_116_191_314_323;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Sections_172_211;
import com.TeltaTo.GreyStarQuest.activities.books.book01.B01Sections_300_311;
import com.TeltaTo.GreyStarQuest.activities.books.book02.B02Sections_017_059_072_113_272;
import com.TeltaTo.GreyStarQuest.activities.books.book02.B02Sections_045;
import com.TeltaTo.GreyStarQuest.activities.books.book02.B02Sections_067_112_136_174_227_279;
import com.TeltaTo.GreyStarQuest.activities.books.book02.B02Sections_103;
import com.TeltaTo.GreyStarQuest.activities.books.book02.B02Sections_120_138_299;
import com.TeltaTo.GreyStarQuest.activities.books.book02.B02Sections_145;
import com.TeltaTo.GreyStarQuest.activities.books.book02.B02Sections_160_188;
import com.TeltaTo.GreyStarQuest.activities.books.book02.B02Sections_297;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_004;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_010_056_061_106_143_150_161_186_193_197_229_242_252_287;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_021_220_248_326;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_049_107;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_058_244;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_095_254;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_118;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_121;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_133;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_150_197_242_287;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_177;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_182_278;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_191;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_192;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_205;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_208;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_231;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_240;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_314;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_319;
import com.TeltaTo.GreyStarQuest.activities.books.book03.B03Sections_344;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_012;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_019;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_021;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_024;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_049;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_092;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_098_204_218;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_125;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_165;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_170;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_190;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_234;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_237;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_239;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_295;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_310;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_328;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_331_336;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_347;
import com.TeltaTo.GreyStarQuest.activities.books.book04.B04Sections_355;

import java.util.ArrayList;

/**
 * Holds no state of its own; every method is static, and the result depends only on the arguments
 * and on GreyStar.getCurrentBook() at the time of the call.
 */
public class GsClassesRetriever {
    /**
     * Resolves the screen for a section record itself: its own number, its rnt flag and its combat
     * flag (getCombattimento) are passed on unchanged. Passing a null section throws a
     * NullPointerException when the getter is called.
     */
    public static Class getNextSection(DB_NumberedSection section) {
        return getNextSection(section.getNumber(), section.getRntFlag(), section.getCombattimento());
    }

    /**
     * Resolves the screen for the target of a link. The destination number becomes the section
     * number, and the link's getTabellaDestino value fills the rntFlag slot, so the link decides
     * the fallback screen, not the target section's own record.
     */
    public static Class getNextSection(DB_NextSection section) {
        return getNextSection(section.getDestination(), section.getTabellaDestino(), section.getCombattimento());
    }

    /**
     * Returns the first branch that matches, so the order of the else-if chain is the lookup rule.
     * Every per-book branch comes before the flag checks, so a section listed for the current book
     * ignores both flags entirely. For example, book 1 with number 42 returns B01Section042
     * whatever rntFlag holds. Numbers not listed for the current book, and any book other than 1
     * to 4, fall through to the flag checks at the end.
     */
    private static Class getNextSection(int number, DB_NumberedSection.StringFlags rntFlag, DB_NumberedSection.StringFlags combattimento) {
        // Book 1 branches. GreyStar.getCurrentBook() is called again in each condition rather than
        // cached, so every comparison sees the current value.
        if (GreyStar.getCurrentBook() == 1 && number == 4) {
            return B01Section004.class;
        } else if (GreyStar.getCurrentBook() == 1 && number == 10) {
            return B01Section010.class;
        } else if (GreyStar.getCurrentBook() == 1 && number == 15) {
            return B01Section015.class;
        } else if (GreyStar.getCurrentBook() == 1 && (number == 18 || number == 151 || number == 178)) {
            return B01Sections_018_151_178.class;
        } else if (GreyStar.getCurrentBook() == 1 && (number == 22 || number == 91)) {
            return B01Sections_022_091.class;
        } else if (GreyStar.getCurrentBook() == 1 && (number == 38 || number == 58)) {
            return B01Sections_038_058.class;
        } else if (GreyStar.getCurrentBook() == 1 && number == 42) {
            return B01Section042.class;
        } else if (GreyStar.getCurrentBook() == 1 && number == 65) {
            return B01Sections_065.class;
        } else if (GreyStar.getCurrentBook() == 1 && number == 92) {
            return B01Section092.class;
        } else if (GreyStar.getCurrentBook() == 1 && (number == 116 || number == 191 || number == 314 || number == 323)) {
            return B01Sections_116_191_314_323.class;
        } else if (GreyStar.getCurrentBook() == 1 && number == 128) {
            return B01Section128.class;
        } else if (GreyStar.getCurrentBook() == 1 && number == 133) {
            return B01Section133.class;
        } else if (GreyStar.getCurrentBook() == 1 && number == 150) {
            return B01Section150.class;
        } else if (GreyStar.getCurrentBook() == 1 && (number == 172 || number == 211)) {
            return B01Sections_172_211.class;
        } else if (GreyStar.getCurrentBook() == 1 && number == 183) {
            return B01Section183.class;
        } else if (GreyStar.getCurrentBook() == 1 && (number == 16 || number == 217 || number == 339)) {
            return B01Sections_016_217_339.class;
        } else if (GreyStar.getCurrentBook() == 1 && number == 243) {
            return B01Section243.class;
        } else if (GreyStar.getCurrentBook() == 1 && number == 264) {
            return B01Section264.class;
        } else if (GreyStar.getCurrentBook() == 1 && number == 281) {
            return B01Section281.class;
        } else if (GreyStar.getCurrentBook() == 1 && number == 284) {
            return B01Section284.class;
        } else if (GreyStar.getCurrentBook() == 1 && number == 297) {
            return B01Section297.class;
        } else if (GreyStar.getCurrentBook() == 1 && (number == 300 || number == 311)) {
            return B01Sections_300_311.class;
        } else if (GreyStar.getCurrentBook() == 2 && (number == 17 || number == 59 || number == 72 || number == 113 || number == 272)) {
            return B02Sections_017_059_072_113_272.class;
        } else if (GreyStar.getCurrentBook() == 2 && number == 45) {
            return B02Sections_045.class;
        } else if (GreyStar.getCurrentBook() == 2 && number == 103) {
            return B02Sections_103.class;
        } else if (GreyStar.getCurrentBook() == 2 && (number == 120 || number == 138 || number == 299)) {
            return B02Sections_120_138_299.class;
        } else if (GreyStar.getCurrentBook() == 2 && (number == 67 || number == 112 || number == 136 || number == 174 || number == 227 || number == 279)) {
            return B02Sections_067_112_136_174_227_279.class;
        } else if (GreyStar.getCurrentBook() == 2 && number == 145) {
            return B02Sections_145.class;
        } else if (GreyStar.getCurrentBook() == 2 && (number == 160 || number == 188)) {
            return B02Sections_160_188.class;
        } else if (GreyStar.getCurrentBook() == 2 && number == 297) {
            return B02Sections_297.class;
        } else if (GreyStar.getCurrentBook() == 3 && number == 4) {
            return B03Sections_004.class;
        } else if (GreyStar.getCurrentBook() == 3 && new ArrayList<Integer>() {{
            add(10);
            add(56);
            add(61);
            add(106);
            add(143);
            add(150);
            add(161);
            add(186);
            add(193);
            add(197);
            add(229);
            add(242);
            add(252);
            add(287);
        }}.contains(number)) {
            return B03Sections_010_056_061_106_143_150_161_186_193_197_229_242_252_287.class;
        } else if (GreyStar.getCurrentBook() == 3 && (number == 21 || number == 220 || number == 248 || number == 326)) {
            return B03Sections_021_220_248_326.class;
        } else if (GreyStar.getCurrentBook() == 3 && (number == 49 || number == 107)) {
            return B03Sections_049_107.class;
        } else if (GreyStar.getCurrentBook() == 3 && (number == 58 || number == 244)) {
            return B03Sections_058_244.class;
        } else if (GreyStar.getCurrentBook() == 3 && (number == 95 || number == 254)) {
            return B03Sections_095_254.class;
        } else if (GreyStar.getCurrentBook() == 3 && number == 118) {
            return B03Sections_118.class;
        } else if (GreyStar.getCurrentBook() == 3 && number == 121) {
            return B03Sections_121.class;
        } else if (GreyStar.getCurrentBook() == 3 && number == 133) {
            return B03Sections_133.class;
        } else if (GreyStar.getCurrentBook() == 3 && (number == 150 || number == 197 || number == 242 || number == 287)) {
            return B03Sections_150_197_242_287.class;
        } else if (GreyStar.getCurrentBook() == 3 && number == 177) {
            return B03Sections_177.class;
        } else if (GreyStar.getCurrentBook() == 3 && (number == 182 || number == 278)) {
            return B03Sections_182_278.class;
        } else if (GreyStar.getCurrentBook() == 3 && number == 191) {
            return B03Sections_191.class;
        } else if (GreyStar.getCurrentBook() == 3 && number == 192) {
            return B03Sections_192.class;
        } else if (GreyStar.getCurrentBook() == 3 && number == 205) {
            return B03Sections_205.class;
        } else if (GreyStar.getCurrentBook() == 3 && number == 208) {
            return B03Sections_208.class;
        } else if (GreyStar.getCurrentBook() == 3 && number == 231) {
            return B03Sections_231.class;
        } else if (GreyStar.getCurrentBook() == 3 && number == 240) {
            return B03Sections_240.class;
        } else if (GreyStar.getCurrentBook() == 3 && number == 314) {
            return B03Sections_314.class;
        } else if (GreyStar.getCurrentBook() == 3 && number == 319) {
            return B03Sections_319.class;
        } else if (GreyStar.getCurrentBook() == 3 && number == 344) {
            return B03Sections_344.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 12) {
            return B04Sections_012.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 19) {
            return B04Sections_019.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 21) {
            return B04Sections_021.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 24) {
            return B04Sections_024.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 49) {
            return B04Sections_049.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 92) {
            return B04Sections_092.class;
        } else if (GreyStar.getCurrentBook() == 4 && (number == 98 || number == 204 || number == 218)) {
            return B04Sections_098_204_218.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 125) {
            return B04Sections_125.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 165) {
            return B04Sections_165.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 170) {
            return B04Sections_170.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 190) {
            return B04Sections_190.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 234) {
            return B04Sections_234.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 237) {
            return B04Sections_237.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 239) {
            return B04Sections_239.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 295) {
            return B04Sections_295.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 310) {
            return B04Sections_310.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 328) {
            return B04Sections_328.class;
        } else if (GreyStar.getCurrentBook() == 4 && (number == 331 || number == 336)) {
            return B04Sections_331_336.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 347) {
            return B04Sections_347.class;
        } else if (GreyStar.getCurrentBook() == 4 && number == 355) {
            return B04Sections_355.class;
        } else if (rntFlag.is(DB_NumberedSection.StringFlags.E)) {
            return ExpRntNumberedSection.class;
        } else if (rntFlag.is(DB_NumberedSection.StringFlags.X)) {
            return RntNumberedSection.class;
        } else if (rntFlag.is(DB_NumberedSection.StringFlags.S)) {
            return StatsSumNumberedSection.class;
        } else if (combattimento.is(DB_NumberedSection.StringFlags.X)) {
            return FightNumberedSection.class;
        } else {
            return NormalNumberedSection.class;
        }
    }
}
