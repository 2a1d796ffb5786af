/*
 * Shows the start menu: a scaled background, a play button and two static players, a click and a
 * looping background track. Each construction releases and recreates both players, so only the
 * latest pair stays alive. Tapping play clicks and replaces the scene with a new PlayLayer.
 * PlayLayer leaves the track running, and GameOver stops it.
 */
package com.GarvoTro;

import android.media.MediaPlayer;

import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItem;
import org.cocos2d.menus.MenuItemImage;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;

public class MainMenuLayer extends Layer {

	public Sprite background;
	public Menu starMenu;
	public MenuItem starMenuItem;
	
	/**
	 * Static so GameOver can stop it; each time this layer is built the last player is released
	 * and a new one created.
	 */
	public static MediaPlayer g_bg = null;
	public static MediaPlayer g_click;
	
	// constructor
	public MainMenuLayer() {
		this.isTouchEnabled_ = true;
		
		// background
		background = Sprite.sprite("menu.png");
		background.setScaleX(Global.m_rScaleX);
		background.setScaleY(Global.m_rScaleY);
		// Anchoring at (0, 0) puts the lower-left corner at the layer origin, so scaling grows the
		// image up and to the right.
		background.setAnchorPoint(0.0f, 0.0f);
		this.addChild(background);
		
		// button
		starMenuItem = MenuItemImage.item("btn_play.png","btn_play_oprimido.png",this,"starButtonTapped");
		starMenuItem.setScaleX(Global.m_rScaleX);
		starMenuItem.setScaleY(Global.m_rScaleY);
		starMenuItem.setPosition(380.0f*Global.m_rScaleX, 60.0f*Global.m_rScaleY);
		starMenu = Menu.menu(starMenuItem);
		starMenu.setPosition(0.0f, 0.0f);
		this.addChild(starMenu);
		
		if(g_click != null) g_click.release();
		g_click = MediaPlayer.create(Director.sharedDirector().getActivity().getApplicationContext(), R.raw.pip);
		
		if(g_bg != null) g_bg.release();
		g_bg = MediaPlayer.create(Director.sharedDirector().getActivity().getApplicationContext(), R.raw.adictiva);
		g_bg.start();
		g_bg.setLooping(true);
	}
	
	public void starButtonTapped()
	{
		if(!g_click.isPlaying())
    		g_click.start();
		
		Scene scene = Scene.node();
		scene.addChild(new PlayLayer());
		Director.sharedDirector().replaceScene(scene);
	}
}
