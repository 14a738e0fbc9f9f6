package com.daldarix.Android.VengeanceLite;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int atlas=0x7f020000;
        public static final int attack=0x7f020001;
        public static final int azernot=0x7f020002;
        public static final int backarrow=0x7f020003;
        public static final int bloodybay=0x7f020004;
        public static final int cabinfever=0x7f020005;
        public static final int conquistador=0x7f020006;
        public static final int deadmansfolly=0x7f020007;
        public static final int dice1=0x7f020008;
        public static final int dice2=0x7f020009;
        public static final int dice3=0x7f02000a;
        public static final int dice4=0x7f02000b;
        public static final int dice5=0x7f02000c;
        public static final int dice6=0x7f02000d;
        public static final int downloadprosign=0x7f02000e;
        public static final int downloadprosignselected=0x7f02000f;
        public static final int dragonskeep=0x7f020010;
        public static final int dragonswrath=0x7f020011;
        public static final int easter=0x7f020012;
        public static final int europe=0x7f020013;
        public static final int explosion=0x7f020014;
        public static final int eyeofthestorm=0x7f020015;
        public static final int featuredsplashlite=0x7f020016;
        public static final int forwardarrow=0x7f020017;
        public static final int freedom=0x7f020018;
        public static final int halloweenmap=0x7f020019;
        public static final int harbor=0x7f02001a;
        public static final int hit=0x7f02001b;
        public static final int hits=0x7f02001c;
        public static final int ic_launcher=0x7f02001d;
        public static final int islands=0x7f02001e;
        public static final int landdivided=0x7f02001f;
        public static final int lastmanstanding=0x7f020020;
        public static final int luckoftheirish=0x7f020021;
        public static final int marker=0x7f020022;
        public static final int medianearth=0x7f020023;
        public static final int move=0x7f020024;
        public static final int oasis=0x7f020025;
        public static final int peninsula=0x7f020026;
        public static final int philippines=0x7f020027;
        public static final int plus=0x7f020028;
        public static final int promap=0x7f020029;
        public static final int samplemap=0x7f02002a;
        public static final int seaside=0x7f02002b;
        public static final int usa=0x7f02002c;
        public static final int valentine=0x7f02002d;
        public static final int vendcombatbutton=0x7f02002e;
        public static final int vendturnbutton=0x7f02002f;
        public static final int vengeanceiconsmall=0x7f020030;
        public static final int vengeanceloading=0x7f020031;
        public static final int vengeancelogo2v=0x7f020032;
        public static final int vengeancemobilelogo=0x7f020033;
        public static final int vexitbutton=0x7f020034;
        public static final int vexitbuttonselected=0x7f020035;
        public static final int vhelpbutton=0x7f020036;
        public static final int vhelpbuttonselected=0x7f020037;
        public static final int vhighscoresbutton=0x7f020038;
        public static final int vhighscoresbuttonselected=0x7f020039;
        public static final int vmenubackground=0x7f02003a;
        public static final int volcanoisles=0x7f02003b;
        public static final int vplaybutton=0x7f02003c;
        public static final int vplaybuttonselected=0x7f02003d;
        public static final int vsettingsbutton=0x7f02003e;
        public static final int vsettingsbuttonselected=0x7f02003f;
    }
    public static final class id {
        public static final int ScrollView=0x7f070001;
        public static final int adView=0x7f070003;
        public static final int armyAdvantageCheckBox=0x7f070014;
        public static final int background=0x7f070005;
        public static final int defenderAdvantageCheckBox=0x7f070013;
        public static final int downloadProButton=0x7f07000b;
        public static final int exitbutton=0x7f07000a;
        public static final int fogOfWarCheckBox=0x7f070018;
        public static final int helpButton=0x7f070008;
        public static final int helpLayout=0x7f070000;
        public static final int highScoresButton=0x7f070009;
        public static final int linearLayout1=0x7f07000e;
        public static final int loosingStreakCheckBox=0x7f070015;
        public static final int menuLayout=0x7f070004;
        public static final int nameEditText=0x7f07000f;
        public static final int playButton=0x7f070006;
        public static final int reset=0x7f07001c;
        public static final int rewardForArmyCountCheckBox=0x7f070019;
        public static final int rewardForPlayerKillCheckBox=0x7f07001a;
        public static final int settingsButton=0x7f070007;
        public static final int settingsLayout=0x7f07000d;
        public static final int showArmyRewardDialogCheckBox=0x7f07001b;
        public static final int showPlacementDialogCheckBox=0x7f070017;
        public static final int showReinforceDialogCheckBox=0x7f070016;
        public static final int simpleRollCheckBox=0x7f070012;
        public static final int soundCheckBox=0x7f070011;
        public static final int tutorialCheckBox=0x7f070010;
        public static final int versionNameTextView=0x7f070002;
        public static final int versionTextView=0x7f07000c;
    }
    public static final class layout {
        public static final int helplayout=0x7f030000;
        public static final int menulayout=0x7f030001;
        public static final int settingslayout=0x7f030002;
        public static final int splashlayout=0x7f030003;
    }
    public static final class menu {
        public static final int menu=0x7f060000;
    }
    public static final class raw {
        public static final int applause=0x7f040000;
        public static final int atlas=0x7f040001;
        public static final int azernot=0x7f040002;
        public static final int bloodybay=0x7f040003;
        public static final int cabinfever=0x7f040004;
        public static final int click=0x7f040005;
        public static final int click2=0x7f040006;
        public static final int conquistador=0x7f040007;
        public static final int deadmansfolly=0x7f040008;
        public static final int death=0x7f040009;
        public static final int defeat=0x7f04000a;
        public static final int dragonskeep=0x7f04000b;
        public static final int dragonswrath=0x7f04000c;
        public static final int easter=0x7f04000d;
        public static final int europe=0x7f04000e;
        public static final int eyeofthestorm=0x7f04000f;
        public static final int freedom=0x7f040010;
        public static final int grenade=0x7f040011;
        public static final int halloweenmap=0x7f040012;
        public static final int harbor=0x7f040013;
        public static final int introdrummer=0x7f040014;
        public static final int islands=0x7f040015;
        public static final int landdivided=0x7f040016;
        public static final int lastmanstanding=0x7f040017;
        public static final int loss=0x7f040018;
        public static final int luckoftheirish=0x7f040019;
        public static final int medianearth=0x7f04001a;
        public static final int oasis=0x7f04001b;
        public static final int peninsula=0x7f04001c;
        public static final int philippines=0x7f04001d;
        public static final int place=0x7f04001e;
        public static final int placearmy=0x7f04001f;
        public static final int samplemap=0x7f040020;
        public static final int seaside=0x7f040021;
        public static final int usa=0x7f040022;
        public static final int valentine=0x7f040023;
        public static final int volcanoisles=0x7f040024;
        public static final int win=0x7f040025;
    }
    public static final class string {
        public static final int ResetMenuText=0x7f050001;
        public static final int adID=0x7f050010;
        public static final int app_name=0x7f050000;
        public static final int hint1=0x7f050002;
        public static final int hint10=0x7f05000b;
        public static final int hint11=0x7f05000c;
        public static final int hint12=0x7f05000d;
        public static final int hint13=0x7f05000e;
        public static final int hint14=0x7f05000f;
        public static final int hint2=0x7f050003;
        public static final int hint3=0x7f050004;
        public static final int hint4=0x7f050005;
        public static final int hint5=0x7f050006;
        public static final int hint6=0x7f050007;
        public static final int hint7=0x7f050008;
        public static final int hint8=0x7f050009;
        public static final int hint9=0x7f05000a;
    }
}
