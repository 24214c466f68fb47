/*
 * Hosts one content area, R.id.fragment, whose fragment is swapped in and out, along with a left
 * sliding menu and an action bar. onCreate registers with GCM when no id is stored and applies the
 * "lang" preference as the default locale before any text is built. It then sets up the action bar
 * and the slider, and finally shows AccueilFragment. A search from the slider or an options-menu
 * choice replaces the current fragment and pushes the old one on the back stack; the first home
 * fragment is not stacked. Options menus are inflated per language.
 */
package com.telvifen.mfpma;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.telvifen.mfpma.adapters.MenuLateralAdapter;
import com.telvifen.mfpma.entities.ItemGridView;
import com.telvifen.mfpma.fragments.AccueilFragment;
import com.telvifen.mfpma.fragments.AproposFragment;
import com.telvifen.mfpma.fragments.InfosLegalesFragment;
import com.telvifen.mfpma.fragments.ParametresFragment;
import com.telvifen.mfpma.fragments.RecherchesFragment;
import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public  class MainActivity extends SlidingFragmentActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Used only by the register call in onCreate; it has the same value as
	 * GCMIntentService.SENDER_ID.
	 */
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private ActionBar actionbar;


	/**
	 * Loaded from fonts/arabic.ttf on each onCreate; public and static, so it is reachable without
	 * an instance, and it is null until the first onCreate has run.
	 */
	public static Typeface type;

	private ListView lvMenu;
	private List<ItemGridView> list;

	private SharedPreferences prefs;
	private Locale locale;
	private ImageView image;
	/**
	 * Set only in onCreateOptionsMenu, so it is null until the options menu has first been
	 * created.
	 */
	public static Menu menu_;
	private EditText rechercher;
	/**
	 * Transparent overlay shown while the search box has focus; touching it hides the keyboard and
	 * the overlay again.
	 */
	private View view_menu;	

	/**
	 * Action bar height in pixels, filled in by addnavigationbar; it stays 0 if the theme
	 * attribute does not resolve.
	 */
	public static int actionBarHeight = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		
		// Both checks run before any other GCMRegistrar call. With no stored id, register() is
		// called and its outcome reaches GCMIntentService.onRegistered or onError; otherwise the
		// id is only logged.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		final String regId = GCMRegistrar.getRegistrationId(this);

		if (regId.equals("")) {
			
			GCMRegistrar.register(this, SENDER_ID);
			
		} else {
			Log.e("GCM", "Already registered : "+regId);
		}

		type = Typeface.createFromAsset(getAssets(), "fonts/arabic.ttf");



		// SlidingFragmentActivity expects a behind view to be set in onCreate; addSliderMenu later
		// sets the same layout again through setMenu.
		setBehindContentView(R.layout.menu);

		prefs = getSharedPreferences("AUTH", MODE_PRIVATE);
		// The locale is applied before addnavigationbar and addSliderMenu, so the getString calls
		// in LoadMenu and the search hint resolve in the chosen language; without a stored value,
		// "fr" is used.
		this.locale = new Locale(prefs.getString("lang", "fr"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		addnavigationbar();
		addSliderMenu();

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The first fragment is not added to the back stack, so Back from home leaves the
		// activity; executePendingTransactions attaches it before onCreate returns.
		Fragment newFrag = Fragment.instantiate(this, AccueilFragment.class.getName());

		ft.replace(R.id.fragment, newFrag, "newFrag");
		ft.commit();
		getSupportFragmentManager().executePendingTransactions();

	}


	@Override
	protected void onStart() {
		super.onStart();		
		// Each onStart/onStop pair opens and closes one Flurry session for this activity.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Sets a custom title view and the menu icon as logo, then measures the bar. From Honeycomb it
	 * uses the platform actionBarSize attribute, and before that the library's own R.attr.
	 * complexToDimensionPixelSize turns the dimension into pixels; for example, 48dp at density
	 * 1.5 gives 72.
	 */
	private void addnavigationbar(){
		actionbar = getSupportActionBar();
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar));
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayUseLogoEnabled(true);		
		actionbar.setDisplayShowHomeEnabled(true);
		// Makes the logo clickable; it then arrives as android.R.id.home in onOptionsItemSelected,
		// which toggles the slider.
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setCustomView(R.layout.widget_actionbar_title);
		actionbar.setLogo(R.drawable.ic_menu);

		TypedValue tv = new TypedValue();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
			{
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
			}
		}else{
			if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
			{
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
			}
		}
	}


	/**
	 * Builds the left slider with a width from getWidth and finds the search box, validate image,
	 * list and transparent overlay. The listeners below share these views. It ends with LoadMenu,
	 * which fills the list.
	 */
	private void addSliderMenu(){
		SlidingMenu menu_slider = getSlidingMenu();


		menu_slider.setBehindScrollScale(0.25f);
		menu_slider.setMode(SlidingMenu.LEFT);

		// Only swipes that start at the screen margin open the menu, so touches inside the content
		// fragments are not taken over.
		menu_slider.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		menu_slider.setShadowWidth(5);
		menu_slider.setFadeDegree(0.00f);

		menu_slider.setBehindWidth(getWidth());
		menu_slider.setMenu(R.layout.menu);

		menu_slider.findViewById(R.id.root_view_menu).setOnTouchListener(this);

		image = (ImageView)menu_slider.findViewById(R.id.menulateral_valider);
		rechercher = (EditText)menu_slider.findViewById(R.id.menulateral_recherche);
		lvMenu = (ListView)menu_slider.findViewById(R.id.menuList);

		view_menu = menu_slider.findViewById(R.id.menu_view_transparent);

		// A key-down of Enter in the search box is routed to the validate image's click, so both
		// start the same search; returning true consumes that key-down.
		rechercher.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)&&(keyCode == KeyEvent.KEYCODE_ENTER))
				{
					image.performClick();
					return true;
				}
				return false;
			}
		});

		rechercher.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					view_menu.setVisibility(View.VISIBLE);
				}else{
					view_menu.setVisibility(View.GONE);
				}
			}
		});


		// Puts the search text into the arguments under "recherche" (concatenation turns the
		// Editable into a String) and closes the slider with toggle. It then replaces the content
		// with RecherchesFragment and keeps the previous fragment on the back stack.
		image.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {


				Bundle b = new Bundle();
				b.putInt("neeeeeeeekkkkk", 1000);
				b.putString("recherche", rechercher.getText() + "");
				toggle();
				FragmentTransaction ft =getSupportFragmentManager().beginTransaction();
				Fragment newFrag = Fragment.instantiate(getApplication(),RecherchesFragment.class.getName());
				newFrag.setArguments(b);
				ft.addToBackStack(null);
				ft.replace(R.id.fragment,newFrag,"newFrag");
				ft.commit();
				getSupportFragmentManager().executePendingTransactions();

			}
		});

		// On close it hides the keyboard, clears the search text and restores the hint, so the
		// next opening starts empty.
		menu_slider.setOnCloseListener(new SlidingMenu.OnCloseListener() {

			public void onClose() {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(rechercher.getWindowToken(), 0);
				rechercher.setText("");
				rechercher.setHint(R.string.rechercher);
			}
		});

		view_menu.setOnTouchListener(this);

		LoadMenu();

	}

	/**
	 * Rebuilds the list on each call, so titles follow the current locale. Each entry carries a
	 * title, an icon and a fully qualified fragment class name, and these go to MenuLateralAdapter
	 * together with the sliding menu.
	 */
	private void LoadMenu() {


		rechercher.setHint(R.string.rechercher);

		list = new ArrayList<ItemGridView>();
		list.add(new ItemGridView(getString(R.string.home),R.drawable.ic_m_home,"com.telvifen.mfpma.fragments.AccueilFragment"));
		list.add(new ItemGridView(getString(R.string.actualites),R.drawable.ic_m_news,"com.telvifen.mfpma.fragments.ActualitesFragment"));
		list.add(new ItemGridView(getString(R.string.demarche),R.drawable.ic_m_approach,"com.telvifen.mfpma.fragments.CibleFragment"));
		list.add(new ItemGridView(getString(R.string.poserquestion),R.drawable.ic_m_faq,"com.telvifen.mfpma.fragments.FaqFragment"));
		list.add(new ItemGridView(getString(R.string.recrutement),R.drawable.ic_m_concours,"com.telvifen.mfpma.fragments.RecrutementFragment"));
		list.add(new ItemGridView(getString(R.string.annuaire),R.drawable.ic_m_directory,"com.telvifen.mfpma.fragments.AnnuaireFragment"));
		list.add(new ItemGridView(getString(R.string.numerosutiles),R.drawable.ic_m_numeros,"com.telvifen.mfpma.fragments.NumerosUtilesFragment"));
		list.add(new ItemGridView(getString(R.string.visiter),R.drawable.ic_m_web,"com.telvifen.mfpma.fragments.VisiterFragment"));
		list.add(new ItemGridView(getString(R.string.appeler),R.drawable.ic_m_call,"com.telvifen.mfpma.fragments.AppelerFragment"));
		list.add(new ItemGridView(getString(R.string.infos),R.drawable.ic_m_info,"com.telvifen.mfpma.fragments.InfosLegalesFragment"));


		MenuLateralAdapter menu = new MenuLateralAdapter(this,list,getSlidingMenu());
		lvMenu.setAdapter(menu);
	}



	/**
	 * Only the exact value "fr" gets activity_main; any other value, including "ar", gets menu_ar.
	 * This match is case-sensitive, unlike the one in MfpmaApplication.
	 */
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		String lang = getSharedPreferences("AUTH", MODE_PRIVATE).getString("lang", "fr");
		MenuInflater inflater = getSupportMenuInflater();
		menu_ = menu;

		if (lang.equals("fr")) {			
			inflater.inflate(R.menu.activity_main, menu);			
		} else {
			inflater.inflate(R.menu.menu_ar, menu);			
		}

		return true;
	}

	/**
	 * Clears the menu and reads the preference on every preparation, so a language stored while
	 * the activity runs shows up the next time the menu is prepared.
	 */
	public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		menu.clear();
		String lang = getSharedPreferences("AUTH", MODE_PRIVATE).getString("lang", "fr");
		MenuInflater inflater = getSupportMenuInflater();

		if (lang.equals("fr")) {			
			inflater.inflate(R.menu.activity_main, menu);			
		} else {
			inflater.inflate(R.menu.menu_ar, menu);			
		}
		return true;
	}



	/**
	 * Each item has a French id and an Arabic id, and both open the same fragment. Home toggles
	 * the slider and reloads the list. Recognised items return true; anything else goes to super.
	 */
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean isselected = true;

		if((item.getItemId() == android.R.id.home))
		{
			toggle();
			LoadMenu();
		}
else if (item.getItemId() == R.id.menu_Parametres ||item.getItemId() == R.id.menu_Parametres_ar) {

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment newFrag = Fragment.instantiate(this,ParametresFragment.class.getName());		
		ft.addToBackStack(null);        
		ft.replace(R.id.fragment, newFrag, "newFrag");       
		ft.commit();
		getSupportFragmentManager().executePendingTransactions();


	} else if(item.getItemId() == R.id.menu_Infos||item.getItemId() == R.id.menu_Infos_ar) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment newFrag = Fragment.instantiate(this,InfosLegalesFragment.class.getName());		
		ft.addToBackStack(null);        
		ft.replace(R.id.fragment, newFrag, "newFrag");       
		ft.commit();
		getSupportFragmentManager().executePendingTransactions();

	}
	else if(item.getItemId() == R.id.menu_Apropos||item.getItemId() == R.id.menu_Apropos_ar) {

		FragmentTransaction ftt = getSupportFragmentManager().beginTransaction();
		Fragment newFragg = Fragment.instantiate(this,AproposFragment.class.getName());		
		ftt.addToBackStack(null);        
		ftt.replace(R.id.fragment, newFragg, "newFrag");       
		ftt.commit();
		getSupportFragmentManager().executePendingTransactions();

	}else {
		isselected = super.onOptionsItemSelected(item);

	}
	return isselected;
}


public void onClick(View v) {
	switch (v.getId()) {
	}

}

/**
 * Returns the screen width divided by 1.3, truncated: a 720-pixel screen gives 553 (720/1.3 ≈
 * 553.8). Above API 12 it uses Display.getSize; older devices use Display.getWidth.
 */
@SuppressLint("NewApi") 
public int getWidth(){
	WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
	Display display = wm.getDefaultDisplay();
	DisplayMetrics metrics = new DisplayMetrics();
	wm.getDefaultDisplay().getMetrics(metrics);
	int width = 0;

	if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
		Point size = new Point();
		display.getSize(size);
		width = (int) (size.x / 1.3);
	} else {
		width = (int) (display.getWidth() / 1.3);
	}

	return width;
}

/**
 * Registered on both root_view_menu and the overlay, but only the overlay's touches act. Such a
 * touch hides the keyboard and the overlay, moves focus to the list and is consumed. Any other
 * view returns false, so its touch carries on as usual.
 */
public boolean onTouch(View v, MotionEvent event) {
	if(v.getId() == R.id.menu_view_transparent){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rechercher.getWindowToken(), 0);
		view_menu.setVisibility(View.GONE);
		lvMenu.requestFocus();
		return true;
	}
	return false;
}


@Override
protected void onResume() {
	super.onResume();



}

}
