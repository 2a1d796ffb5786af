/*
 * Shows the game-over screen: a background and one image button, both scaled by the Global
 * factors. Building it stops the menu loop and PlayLayer's g_cow player, then starts a new g_over
 * player. Tapping the button plays a click, stops g_over and swaps in a fresh MainMenuLayer, whose
 * constructor restarts the menu music.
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

public class GameOver extends Layer
{
	public Sprite		background;
	public MenuItem	starMenuItem;
	public Menu		starMenu;
	
	public static MediaPlayer g_over;
	public MediaPlayer g_click;
	
	public GameOver()
	{
		this.isTouchEnabled_ = true;
		
		background = Sprite.sprite( "gameover2.png" );
		background.setScaleX(Global.m_rScaleX);
		background.setScaleY(Global.m_rScaleY);
		background.setAnchorPoint(0.0f,	0.0f);
		this.addChild(background);
		
		// The callback is passed as a method name string, so renaming starButtonTapped breaks the
		// button.
		starMenuItem = MenuItemImage.item( "r1.png", "r2.png", this, "starButtonTapped" );
		starMenuItem.setScaleX(Global.m_rScaleX);
		starMenuItem.setScaleY(Global.m_rScaleY);
		starMenuItem.setPosition(380.0f*Global.m_rScaleX,40.0f*Global.m_rScaleY);
		starMenu = Menu.menu(starMenuItem);
		starMenu.setPosition(0, 0);
		this.addChild(starMenu);
		
		if(MainMenuLayer.g_bg.isPlaying())
    		MainMenuLayer.g_bg.stop();
    	
    	if(PlayLayer.g_cow.isPlaying())
    		PlayLayer.g_cow.stop();
    	
    	// g_over is static, so the player from an earlier game over is released before a new one
    	// replaces it.
    	if(g_over != null) g_over.release();
    	g_over = MediaPlayer.create(Director.sharedDirector().getActivity().getApplicationContext(), R.raw.gameover);
    	g_over.start();
    	
    	g_click = MediaPlayer.create(Director.sharedDirector().getActivity().getApplicationContext(), R.raw.pip);
	}

	public void starButtonTapped()
	{
		g_click.start();
		if(g_over.isPlaying())
			g_over.stop();
		
		Scene scene = Scene.node();
		scene.addChild(new MainMenuLayer());
		Director.sharedDirector().replaceScene(scene);
	}
}
