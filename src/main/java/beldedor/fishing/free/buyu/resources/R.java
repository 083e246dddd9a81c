package beldedor.fishing.free.buyu.resources;

public final class R
{
	private R()
	{

	}

	public static final class string
	{
		private string()
		{

		}
		public static final int app_name = 2131492891;
		public static final int no_email_notice = 2131492994;
		public static final int rate_content = 2131493000;
	}

	public static final class mipmap
	{
		private mipmap()
		{

		}
		public static final int star_height = 2131427339;
		public static final int star_normal = 2131427340;
		public static final int zan_re = 2131427341;
	}

	public static final class layout
	{
		private layout()
		{

		}
		public static final int cg_activity = 2131361824;
		public static final int main = 2131361841;
		public static final int rate_dialog_portrait = 2131361898;
		public static final int web_layout = 2131361903;
	}

	public static final class id
	{
		private id()
		{

		}
		public static final int cg_TextViewdown = 2131165296;
		public static final int cg_clickBTN = 2131165297;
		public static final int cg_close = 2131165298;
		public static final int cg_progressBarLine = 2131165299;
		public static final int cg_textViewUp = 2131165300;
		public static final int cg_trueview = 2131165301;
		public static final int my_webView = 2131165491;
		public static final int rate_content = 2131165511;
		public static final int star_i = 2131165542;
		public static final int star_ii = 2131165543;
		public static final int star_iii = 2131165544;
		public static final int star_iv = 2131165545;
		public static final int star_linear = 2131165546;
		public static final int star_v = 2131165547;
		public static final int web_back = 2131165608;
		public static final int web_buttom = 2131165609;
		public static final int web_close = 2131165610;
		public static final int web_forward = 2131165611;
		public static final int web_progressBar = 2131165612;
		public static final int web_refresh = 2131165613;
	}

	public static final class drawable
	{
		private drawable()
		{

		}
		public static final int appfw_home_list_devider = 2131099746;
		public static final int ic_launcher = 2131099865;
		public static final int icon_notify = 2131099866;
		public static final int icon_notify_large = 2131099867;
		public static final int rate_background = 2131099977;
		public static final int rate_star_divider = 2131099978;
		public static final int web_background = 2131099983;
		public static final int web_close = 2131099984;
		public static final int web_forward = 2131099985;
		public static final int web_refresh = 2131099986;
	}

}
