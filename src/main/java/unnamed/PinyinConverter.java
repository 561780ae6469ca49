/*
 * Converts Chinese text to uppercase, toneless pinyin. toPinyin opens the asset file named by
 * dictFileName, hands the stream and the text to convertToPinyin, and closes the stream
 * afterwards. Characters in the common CJK range become the first reading followed by a space,
 * while all other characters are copied unchanged.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;

import java.io.IOException;
import java.io.InputStream;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转成拼音类
 */
public class PinyinConverter {

	private static String dictFileName = "unicode_to_hanyu_pinyin.txt";

	/**
	 * 根据对照表将汉字转换为拼音，多音按照第一个读音算
	 * 
	 * @param dict
	 *            对应表InputStream
	 * @param target
	 *            待转换的汉字
	 * @return 拼音
	 */
	private static String convertToPinyin(InputStream dict, String target) {
		// A null or empty target returns "" at once.
		String pinyin = "";
		if (TextUtils.isEmpty(target)) {
			return pinyin;
		}
		// 设置汉字拼音输出的格式
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes the ü vowel as the letter v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		// 去除首尾空格
		char[] array = target.trim().toCharArray();
		StringBuffer buffer = new StringBuffer("");
		// 提取出其中的汉字
		try {
			for (int i = 0; i < array.length; i++) {
				// Only U+4E00 to U+9FA5 is converted; letters, digits and punctuation pass
				// through. For example "李明" gives "LI MING" and "李a" gives "LI a".
				if (Character.toString(array[i]).matches("[\u4E00-\u9FA5]+")) { // 判断是否为汉字
					String[] readings = PinyinHelper.toHanyuPinyinStringArray(array[i], format);
					// Only the first reading of a character with several readings is kept.
					buffer.append(readings[0]);
					buffer.append(" ");
				} else {
					buffer.append(Character.toString(array[i]));
				}
			}

		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// A format error stops the loop, and the text built so far is still returned.
			e.printStackTrace();
		}
		// 去除末尾的空格
		if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == ' ') {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		pinyin = buffer.toString();
		return pinyin;
	}

	/**
	 * 将汉字转换为对应的拼音
	 * 
	 * @param target
	 *            显示的中文
	 * @return 对应的拼音
	 */
	public static String toPinyin(String target) {
		String pinyin = "";
		// 将assets中文本数据进行分析，获取到相应的InputStream
		try {
			// If the asset cannot be opened, the IOException is caught and "" is returned.
			InputStream is = HexinApplication.getInstance().getAssets().open(dictFileName);
			try {
				pinyin = convertToPinyin(is, target);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pinyin;
	}

}
