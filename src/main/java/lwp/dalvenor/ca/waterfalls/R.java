package lwp.dalvenor.ca.waterfalls;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int blend=0x7f050001;
        public static final int controls=0x7f050000;
        public static final int mapnames=0x7f050005;
        public static final int maps=0x7f050003;
        public static final int performancemodes=0x7f050004;
        public static final int resolution=0x7f050007;
        public static final int speeds=0x7f050002;
        public static final int time=0x7f050006;
        public static final int touchmodes=0x7f050008;
    }
    public static final class attr {
        /**
         @attr name lwp.dalvenor.ca.waterfalls:offsetValue
        */
        public static final int offsetValue=0x7f010000;
        /**
         @attr name lwp.dalvenor.ca.waterfalls:color
        */
        public static final int color=0x7f010001;
    }
    public static final class color {
        public static final int BackgroundBL=0x7f060007;
        public static final int BackgroundBR=0x7f060008;
        public static final int BackgroundTL=0x7f060005;
        public static final int BackgroundTR=0x7f060006;
        public static final int HorizontalSpeed=0x7f060009;
        public static final int VerticalSpeed=0x7f06000a;
        public static final int ballColor=0x7f060004;
        public static final int solid_blue=0x7f060001;
        public static final int solid_green=0x7f060002;
        public static final int solid_red=0x7f060000;
        public static final int solid_yellow=0x7f060003;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int blue=0x7f020011;
        public static final int cubesaver_screenshot=0x7f020001;
        public static final int fr_200=0x7f020002;
        public static final int fr_72=0x7f020003;
        public static final int green=0x7f020012;
        public static final int ic_launcher=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int mr_200=0x7f020006;
        public static final int mr_72=0x7f020007;
        public static final int red=0x7f020010;
        public static final int sb_200=0x7f020008;
        public static final int screen_background_black=0x7f020014;
        public static final int sf_200=0x7f020009;
        public static final int sf_72=0x7f02000a;
        public static final int sj_200=0x7f02000b;
        public static final int sj_72=0x7f02000c;
        public static final int tr_200=0x7f02000d;
        public static final int tr_72=0x7f02000e;
        public static final int translucent_background=0x7f020015;
        public static final int transparent_background=0x7f020016;
        public static final int vw_200=0x7f02000f;
        public static final int yellow=0x7f020013;
    }
    public static final class id {
        public static final int a=0x7f0a0009;
        public static final int blue=0x7f0a0007;
        public static final int blueLabel=0x7f0a0006;
        public static final int green=0x7f0a0005;
        public static final int greenLabel=0x7f0a0004;
        public static final int imageView1=0x7f0a0008;
        public static final int mixer=0x7f0a0000;
        public static final int product_list=0x7f0a000d;
        public static final int red=0x7f0a0003;
        public static final int redLabel=0x7f0a0002;
        public static final int swatch=0x7f0a0001;
        public static final int textView1=0x7f0a000a;
        public static final int textView2=0x7f0a000b;
        public static final int textView3=0x7f0a000c;
    }
    public static final class integer {
        public static final int BGSpeed=0x7f080007;
        public static final int FingerPressure=0x7f080000;
        public static final int FingerSize=0x7f080001;
        public static final int Gravity=0x7f080006;
        public static final int MaxSize=0x7f080003;
        public static final int MaxSpeed=0x7f080005;
        public static final int MinSize=0x7f080002;
        public static final int Particles=0x7f080004;
    }
    public static final class layout {
        public static final int cwac_colormixer_activity=0x7f030000;
        public static final int cwac_colormixer_main=0x7f030001;
        public static final int product=0x7f030002;
        public static final int product_list=0x7f030003;
        public static final int settings_activity=0x7f030004;
    }
    public static final class string {
        public static final int BGDir=0x7f070006;
        public static final int Description2=0x7f070008;
        public static final int TouchMode=0x7f070005;
        public static final int app_name=0x7f070007;
        public static final int cwac_colormixer_blue=0x7f070002;
        public static final int cwac_colormixer_cancel=0x7f070004;
        public static final int cwac_colormixer_green=0x7f070001;
        public static final int cwac_colormixer_red=0x7f070000;
        public static final int cwac_colormixer_set=0x7f070003;
        public static final int free_version=0x7f070009;
        public static final int more_wallpapers=0x7f07000b;
        public static final int rotation=0x7f07000a;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090001;
        public static final int Theme_Translucent=0x7f090000;
    }
    public static final class styleable {
        /** Attributes that can be used with a ColorMixer.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th></tr>
           <tr><td><code>{@link #ColorMixer_color lwp.dalvenor.ca.waterfalls:color}</code></td></tr>
           </table>
           @see #ColorMixer_color
         */
        public static final int[] ColorMixer={
            0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link lwp.dalvenor.ca.waterfalls.R.attr#color}
          attribute's value can be found in the {@link #ColorMixer} array.
          @attr name lwp.dalvenor.ca.waterfalls:color
        */
        public static final int ColorMixer_color=0;
        /**  Attributes that can be used with a SeekBarAdditions.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th></tr>
           <tr><td><code>{@link #SeekBarAdditions_offsetValue lwp.dalvenor.ca.waterfalls:offsetValue}</code></td></tr>
           </table>
           @see #SeekBarAdditions_offsetValue
         */
        public static final int[] SeekBarAdditions={
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link lwp.dalvenor.ca.waterfalls.R.attr#offsetValue}
          attribute's value can be found in the {@link #SeekBarAdditions} array.
          @attr name lwp.dalvenor.ca.waterfalls:offsetValue
        */
        public static final int SeekBarAdditions_offsetValue=0;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
        public static final int preferences_free=0x7f040001;
        public static final int wallpaper=0x7f040002;
    }
}
