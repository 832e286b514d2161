/*
 * Holds four parallel tables indexed by book position: file-name keys, display abbreviations,
 * chapter counts and whether a book has a prologue. Each array has 53 entries, so one index reads
 * the same book across all of them.
 */
package com.rennevan.greek.lxx;

public class AppConstants {
    /**
     * Lower-case short keys where position 0 is gen and position 52 is bel, and that position
     * selects the matching entry in the other arrays.
     */
    public static String[] fNames = {"gen","exo","lev","num","deut","josh","jud",
            "ruth","1sam","2sam","1kgs", "2kgs",
            "1chr","2chr","1esd","2esd","est",
            "judi","tob","1mac","2mac","3mac",
            "4mac","psa","odes", "prov","qoh",
            "sos","job","wis","sir", "pos",
            "hos","amos", "mic","joel","oba",
            "jon","nah","hab","zeph","hag",
            "zech", "mal","isa","jer","bar",
            "lam","epjer",
            "ezek","sus","dan","bel"};

    /**
     * Display labels in the same order as fNames, so index 23 gives both psa and Psa.
     */
    public static String[] abbrvs = {"Gen","Exod","Lev","Num","Deut","Josh","Judg",
        "Ruth","1 Sam","2 Sam","1 Kgs","2 Kgs",
        "1 Chron","2 Chron", "1 Esd", "2 Esd", "Est",
        "Judith","Tobit","1 Mac","2 Mac","3 Mac",
        "4 Mac", "Psa","Odes", "Prov","Ecc",
        "Song","Job","Wis", "Sir", "Ps Sol",
        "Hos", "Amos", "Micah","Joel","Obad",
        "Jonah","Nahum","Hab","Zeph","Hag",
        "Zech","Mal","Isa","Jer", "Bar",
        "Lam","Ep Jer",
        "Ezek", "Sus","Dan","Bel"};

    /**
     * Chapter count per book at the same index, so index 23 (psa) holds 151.
     */
    public static int[] chapters = {
            50,40,27,36,34,24,21,
            4,31,24,22,25,29,36
            ,9,23,10,16,14,16,15
            ,7,18,151,14,31,12,8
            ,42,19,51,18,14,9,7,
            3,1,4,3,3,3,2,14,3,66,
            52,5,5,1,48,1,12,1
    };

    /**
     * True only at indices 24, 30 and 48, which are odes, sir and epjer in fNames.
     */
    public static boolean[] hasPrologue = {
            false,false,false,false,false,false,false,false,
            false,false,false,false,false,false,false,false,
            false,false,false,false,false,false,false,false,
            true,false,false,false,false,false,true,
            false,false,false,false,false,false,
            false,false,false,false,false,false,
            false,false,false,false,false,true,
            false,false,false,false};
}
