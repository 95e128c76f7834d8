/*
 * Maps a fixed set of lowercase keywords to emoji strings and appends the matching emoji to a
 * word. The constructor fills two static parallel lists, name and emoji, where index i of one
 * belongs to index i of the other, and the static appendEmoji looks up the whole input in name and
 * returns the text followed by emoji's entry at that index. Because the lists are static, one
 * constructor call serves every later appendEmoji call, and appendEmoji finds nothing until that
 * call has run.
 */
package com.obdalio.fbtextstyler;

import java.util.ArrayList;

public class Emoji {

    /**
     * Lookup keys, all lowercase so that the lowercased input can match them. When a key appears
     * more than once, the first occurrence wins.
     */
    public static ArrayList<String> name = new ArrayList<>();
    /**
     * Values parallel to name: emoji.get(i) is the result for name.get(i). Every add to one list
     * must be paired with an add to the other in the same order, or every later pair shifts out of
     * step.
     */
    public static ArrayList<String> emoji = new ArrayList<>();
    /**
     * Static scratch value that appendEmoji overwrites on every call. Read it only straight after a
     * call, because the next call replaces it.
     */
    public static String string_of_emoji = "";

    /**
     * Rebuilds the shared table. Until an instance is constructed, both lists are empty and
     * appendEmoji returns its input unchanged.
     */
    public Emoji(){
        // Clearing first stops the lists from gaining another full set each time an instance is
        // built; lookups would still return the first copy, but the lists would keep growing.
        name.clear();
        emoji.clear();

        // A value can span several code points, as this one does, so the appended text may be
        // several chars long.
        name.add("boy");  emoji.add("👦🏻");
        name.add("smile");  emoji.add("😂");
        // Escaped surrogate pairs are ordinary string values like the literal emoji on other
        // lines; appendEmoji treats both alike.
        name.add("laugh");  emoji.add("\uD83E\uDD23");
        name.add("sleeping");  emoji.add("😴");
        name.add("angry");  emoji.add("😡");
        name.add("crying");  emoji.add("😭");
        name.add("tension");  emoji.add("😥");
        name.add("yummy");  emoji.add("😋");
        name.add("kiss");  emoji.add("😘");
        name.add("loving");  emoji.add("😍");
        name.add("awesome");  emoji.add("😇");
        name.add("sick");  emoji.add("\uD83E\uDD12");
        name.add("alien");  emoji.add("👽");

        name.add("friend");  emoji.add("\uD83E\uDD1D");
        name.add("super");  emoji.add("👌🏼");
        name.add("punch");  emoji.add("👊🏼");
        name.add("lips");  emoji.add("👄");
        name.add("tongue");  emoji.add("👅");
        name.add("ear");  emoji.add("👂🏼");
        name.add("leg");  emoji.add("👣");
        name.add("eye");  emoji.add("👁");
        name.add("nailpolish");  emoji.add("💅🏼");
        name.add("strong");  emoji.add("💪🏼");
        name.add("listen");  emoji.add("🗣");

        name.add("girl");  emoji.add("👱🏼‍♀");
        name.add("lady");  emoji.add("👩🏻");
        name.add("police");  emoji.add("👮🏻");
        // "laptop" is added again further down. This first entry is the one appendEmoji returns.
        name.add("laptop");  emoji.add("👩🏻‍💻");
        name.add("teacher");  emoji.add("👨🏻‍🏫");

        name.add("queen");  emoji.add("👸🏼");
        name.add("baby");  emoji.add("👼🏼");
        name.add("haricut");  emoji.add("💇🏻‍♂");
        name.add("massage");  emoji.add("💆🏻‍♂");

        // A key with spaces matches only when the whole input is that phrase, because appendEmoji
        // compares the full text and never splits it into words. For example, "made for each
        // other" matches, but "we are made for each other" does not.
        name.add("made for each other");  emoji.add("\uD83D\uDC69\u200D\u2764\uFE0F\u200D\uD83D\uDC8B\u200D\uD83D\uDC69");

        name.add("family");  emoji.add("👨‍👩‍👧‍👧");
        name.add("tshirt");  emoji.add("👕");
        name.add("pant");  emoji.add("👖");
        name.add("shirt");  emoji.add("👔");
        name.add("hat");  emoji.add("\uD83D\uDC52");
        name.add("gogals");  emoji.add("🕶");
        name.add("umbrella");  emoji.add("☂");
        name.add("purse");  emoji.add("👛");
        name.add("shoes");  emoji.add("👞");
        name.add("walk");  emoji.add("🚶🏻");
        name.add("run");  emoji.add("🏃🏻‍♀");
        name.add("dance");  emoji.add("💃🏻");

        name.add("puppy");  emoji.add("🐶");
        name.add("tiger");  emoji.add("🐯");
        name.add("lion");  emoji.add("🦁");

        name.add("chicken");  emoji.add("🐣");
        name.add("monkey");  emoji.add("🐒");
        name.add("bear");  emoji.add("🐼");
        name.add("mouse");  emoji.add("🐭");
        name.add("ant");  emoji.add("🐜");

        name.add("butterfly");  emoji.add("🦋");
        name.add("tree");  emoji.add("🌳");
        name.add("congratulations");  emoji.add("💐");
        name.add("flower");  emoji.add("🌺");
        name.add("star");  emoji.add("⭐");
        name.add("sun");  emoji.add("🌞");
        name.add("weather");  emoji.add("🌥");
        name.add("rainbow");  emoji.add("🌈");
        name.add("tornado");  emoji.add("🌪");


        name.add("apple");  emoji.add("🍎");
        name.add("liches");  emoji.add("🍒");
        name.add("banana");  emoji.add("🍌");
        name.add("kiwi");  emoji.add("🥝");
        name.add("corn");  emoji.add("🌽");
        name.add("carrot");  emoji.add("🥕");
        name.add("cucumber");  emoji.add("🥒");
        name.add("bringle");  emoji.add("🍆");
        name.add("bread");  emoji.add("🍞");
        name.add("burger");  emoji.add("🍔");
        name.add("chips");  emoji.add("🍟");
        name.add("lollipop");  emoji.add("🍭");
        name.add("cake");  emoji.add("🎂");
        name.add("ice cream");  emoji.add("🍧");

        name.add("beer");  emoji.add("🍺");
        name.add("milk");  emoji.add("🍼");

        name.add("building");  emoji.add("🏢");
        name.add("white house");  emoji.add("🏛");

        // These are separate keys from "good" further down. An input of "good night" returns this
        // entry, not the "good" entry, because matching is on the entire string.
        name.add("good night");  emoji.add("🌃");
        name.add("good morning");  emoji.add("🌅");

        name.add("mobile");  emoji.add("📱");
        // Duplicate key, so appendEmoji never reaches this entry.
        name.add("laptop");  emoji.add("💻");
        name.add("computer");  emoji.add("🖥");
        name.add("cd");  emoji.add("💿");
        name.add("cd cover");  emoji.add("💽");
        name.add("floppy");  emoji.add("💾");
        name.add("camera");  emoji.add("📷");
        name.add("call");  emoji.add("📞");
        name.add("telephone");  emoji.add("☎");
        name.add("movie");  emoji.add("🎥");
        name.add("tv");  emoji.add("📺");
        name.add("mic");  emoji.add("🎙");
        name.add("alarm");  emoji.add("⏰");
        name.add("torch");  emoji.add("🔦");
        name.add("idea");  emoji.add("💡");
        name.add("battery");  emoji.add("🔋");
        name.add("settings");  emoji.add("⚙");
        name.add("money");  emoji.add("💵");
        name.add("bomb");  emoji.add("💣");
        name.add("cigerrete");  emoji.add("🚬");
        name.add("magic");  emoji.add("🔮");
        name.add("injection");  emoji.add("💉");
        name.add("temperature");  emoji.add("🌡");
        name.add("key");  emoji.add("🔑");
        name.add("shower");  emoji.add("🚿");
        name.add("book");  emoji.add("📕");
        name.add("calendar");  emoji.add("📆");
        name.add("paper");  emoji.add("📄");
        name.add("message");  emoji.add("✉");
        name.add("scissor");  emoji.add("✂");
        name.add("pin");  emoji.add("📎");
        name.add("zoom");  emoji.add("🔍");
        name.add("lock");  emoji.add("🔒");
        name.add("unlock");  emoji.add("🔓");


        name.add("love");  emoji.add("❤");
        name.add("breakup");  emoji.add("💔");
        name.add("om");  emoji.add("🕉");
        name.add("id");  emoji.add("🆔");
        // "true" and "false" are plain text keys, so "True" or "FALSE" also match after
        // lowercasing.
        name.add("false");  emoji.add("❌");
        name.add("true");  emoji.add("✅");
        name.add("badge");  emoji.add("🔰");
        name.add("warning");  emoji.add("⚠");
        name.add("signal");  emoji.add("📶");
        name.add("ok");  emoji.add("🆗");

        name.add("right");  emoji.add("➡");
        name.add("left");  emoji.add("⬅");
        name.add("top");  emoji.add("⬆");
        name.add("bottom");  emoji.add("⬇");
        name.add("plus");  emoji.add("➕");
        name.add("div");  emoji.add("➗");
        name.add("mul");  emoji.add("✖");
        name.add("tm");  emoji.add("™");
        name.add("bullet");  emoji.add("🔴");
        name.add("speaker");  emoji.add("🔈");
        name.add("reminder");  emoji.add("🔔");

        // Clock keys match only the exact text: "1:00" matches, while "1:30" or "01:00" finds
        // nothing and comes back unchanged.
        name.add("1:00");  emoji.add("🕐");
        name.add("2:00");  emoji.add("🕑");
        name.add("3:00");  emoji.add("🕒");
        name.add("4:00");  emoji.add("🕓");
        name.add("5:00");  emoji.add("🕔");
        name.add("6:00");  emoji.add("🕕");
        name.add("7:00");  emoji.add("🕖");
        name.add("8:00");  emoji.add("🕗");
        name.add("9:00");  emoji.add("🕘");
        name.add("10:00");  emoji.add("🕙");
        name.add("11:00");  emoji.add("🕚");
        name.add("12:00");  emoji.add("🕛");

        name.add("think");  emoji.add("💭");
        name.add("win");  emoji.add("🏁");
        name.add("fax");  emoji.add("📠");
        name.add("time");  emoji.add("⏳");
        name.add("satalite");  emoji.add("🛰");
        name.add("rocket");  emoji.add("🚀");
        name.add("statue");  emoji.add("🗽");
        name.add("ropeway");  emoji.add("🚠");
        name.add("scate");  emoji.add("🛴");
        name.add("gym");  emoji.add("🏋🏻‍♀");
        name.add("playing");  emoji.add("⛹");


        name.add("takoz");  emoji.add("🌮");
        name.add("cheese");  emoji.add("🧀");
        name.add("rice");  emoji.add("🍚");
        name.add("eag");  emoji.add("🥚");
        name.add("rose");  emoji.add("🌹");
        name.add("snowman");  emoji.add("⛄");
        name.add("cloud");  emoji.add("🌫");
        name.add("wave");  emoji.add("👋🏻");
        name.add("hands");  emoji.add("👐🏼");

        name.add("danger");  emoji.add("☠");
        name.add("sewage");  emoji.add("💩");
        name.add("hollowance");  emoji.add("🎃");
        name.add("cat");  emoji.add("😺");
        name.add("thinking");  emoji.add("🤔");
        name.add("jocker");  emoji.add("🤡");
        name.add("evil");  emoji.add("😈");

        name.add("kissing");  emoji.add("💋");
        name.add("ring");  emoji.add("💍");
        // toLowerCase leaves punctuation keys as they are. "?" alone gets this value appended,
        // while "what?" finds no entry.
        name.add("?");  emoji.add("❓");
        name.add("!");  emoji.add("❗");
        name.add("atm");  emoji.add("🏧");

        // Digit keys are whole strings: "10" matches its own key below rather than "1" and "0",
        // and "11" matches nothing.
        name.add("0");  emoji.add("0⃣");
        name.add("1");  emoji.add("1⃣");
        name.add("2");  emoji.add("2⃣");
        name.add("3");  emoji.add("3⃣");
        name.add("4");  emoji.add("4⃣");
        name.add("5");  emoji.add("5⃣");
        name.add("6");  emoji.add("6⃣");
        name.add("7");  emoji.add("7⃣");
        name.add("8");  emoji.add("8⃣");
        name.add("9");  emoji.add("9⃣");
        name.add("10");  emoji.add("🔟");
        name.add("$");  emoji.add("💲");
        name.add("dice");  emoji.add("🎲");
        name.add("soup");  emoji.add("🍵");
        name.add("leaf");  emoji.add("🌿");
        name.add("mashroom");  emoji.add("🍄");
        name.add("world");  emoji.add("🌎");

        name.add("fire");  emoji.add("🔥");
        name.add("pig");  emoji.add("🐷");
        name.add("snake");  emoji.add("🐍");
        name.add("bee");  emoji.add("🐝");
        name.add("spider");  emoji.add("🕷");
        name.add("santa");  emoji.add("🎅🏼");
        name.add("sandle");  emoji.add("👠");
        name.add("bag");  emoji.add("🎒");
        // Two keys may share one value; only duplicate keys shadow each other.
        name.add("jaan");  emoji.add("💘");
        name.add("jaanu");  emoji.add("💘");
        name.add("diku");  emoji.add("💓");
        name.add("sweetu");  emoji.add("💜");
        name.add("babu");  emoji.add("💕");
        name.add("missing");  emoji.add("💏");
        name.add("happy");  emoji.add("☺");
        name.add("sad");  emoji.add("☹");
        name.add("boaring");  emoji.add("😖");
        name.add("speachless");  emoji.add("😶");
        // Duplicate of the earlier "friend" key, so appendEmoji never reaches this entry.
        name.add("friend");  emoji.add("👩‍🌾");
        name.add("hello");  emoji.add("🖐🏼");
        name.add("hi");  emoji.add("🙋🏻");
        name.add("how are you");  emoji.add("🤷🏻‍");
        name.add("good");  emoji.add("👍🏼");

    }

    /**
     * Returns text unchanged when nothing matches, including for an empty string, and throws
     * NullPointerException at toLowerCase for null. Example: once the constructor has run, "Smile"
     * lowercases to "smile", which is found at index 1, so the result is "Smile" followed by
     * emoji.get(1). The caller's original case is kept because the lowercased copy is only used
     * for the lookup.
     */
    public static String appendEmoji(String text){
        // Without this reset, a miss would append the emoji left over from the previous call.
        string_of_emoji = "";
        // toLowerCase uses the default locale, so how letters are lowercased can follow the
        // device's language setting. contains and indexOf each scan name from the start, so one
        // lookup can take two passes over the table.
        if (name.contains(text.toLowerCase())){
            // indexOf returns the first match, which is why the earlier copy of a duplicated key
            // takes precedence.
            int pos = name.indexOf(text.toLowerCase());
            string_of_emoji = emoji.get(pos);
        }
        // On a miss string_of_emoji is still "" from the reset, so the concatenation yields text
        // itself.
        return text+string_of_emoji;
    }

}
