/*
 * Builds a student row whose sort key is computed once from the name. The constructor turns each
 * character into lowercase pinyin without tones. Name and pinyin are final, so a different name
 * needs a new object; image, ids, class name and unread flag are filled in afterwards through
 * setters.
 */
package com.eldero.zhixueu.bean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 积分奖励里按拼音排序的学生一行；拼音由名字算出（getPinyin 为排序键，音节间空格：li si 在 liang 之前）
 */
public class JiFenPerson {
    /**
     * Shared by all instances and set up once in the static block: tones are dropped and ü is
     * written as v.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    private final String name;
    private final String pinyin;
    private String image;
    private String studentId;
    private String calss_id;
    private String classname;
    private String isUnread;

    static {
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public JiFenPerson(String name) {
        this.name = name;
        StringBuilder sb = new StringBuilder();
        // A null name is treated as empty, so the pinyin becomes an empty string instead of
        // throwing.
        for (char c : (name == null ? "" : name).toCharArray()) {
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            // A character with a reading adds its first pinyin and a space, so a character with
            // several readings always uses py[0]. Any other character, such as a letter or digit,
            // adds itself in lowercase with no space. For example, "李A" builds "li a".
            sb.append(py == null || py.length == 0 ? String.valueOf(Character.toLowerCase(c)) : py[0] + " ");
        }
        // trim removes the space left after the last syllable, so "李四" gives "li si" rather than
        // "li si ".
        this.pinyin = sb.toString().trim();
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getCalss_id() {
        return calss_id;
    }

    public void setCalss_id(String calss_id) {
        this.calss_id = calss_id;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getIsUnread() {
        return isUnread;
    }

    public void setIsUnread(String isUnread) {
        this.isUnread = isUnread;
    }
}
