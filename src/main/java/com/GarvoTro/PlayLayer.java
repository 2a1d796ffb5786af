/*
 * Runs the play screen: a layered figure, a crowd, a tap counter, a seconds counter and an
 * eleven-sprite level bar. A 0.05 s timer drives everything through init_timers, which swaps the
 * visible cara and publico sprites, rocks and lifts the figure, plays g_cow, scrolls the
 * background and calls subirnivel. Every half second subirnivel raises nivel by 1 + k and grows k,
 * while each tap changes nivel by k - 1. Once nivel passes 10, bEnd is set and the next tick
 * switches to GameOver.
 */
package com.GarvoTro;

import android.media.MediaPlayer;

import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItem;
import org.cocos2d.menus.MenuItemImage;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;

public class PlayLayer extends Layer {
	/**
	 * The three cara sprites share one position, and so do the three publico sprites and the
	 * subbarra sprites, so only the visible member of each group shows.
	 */
	public Sprite barra = null, subbarra1= null, subbarra2= null, subbarra3= null, subbarra4= null, subbarra5= null, subbarra6= null, subbarra7= null, subbarra8= null, subbarra9= null, subbarra10= null, subbarra11= null,background1 = null, cara1 = null, cara2 = null, cara3 = null, lomo = null, cuerpo = null, bi = null, bd = null, vaq = null, pi = null, pd = null, score = null, publico1 = null, publico2 = null, publico3 = null;
	public Label label = null, qtytoques = null;
	public Menu menu;
	public MenuItem starMenuItem;
	/**
	 * toques counts taps; nTime counts timer ticks, and every schedule in init_timers is keyed off
	 * it.
	 */
	public int toques, nTime = 0;
	public int time;
	/**
	 * nivel starts at 0. k starts at 0.3 and gains 0.03 per subirnivel call, which speeds the rise
	 * and weakens taps.
	 */
	public float nivel, k;
	public boolean bEnd = false;
	 	
	public PlayLayer() {
		
		this.isTouchEnabled_ = true;
		
		background1 = Sprite.sprite("fondo.png");
		background1.setScaleX(Global.m_rScaleX);
		background1.setScaleY(Global.m_rScaleY);
		// Starting at x = m_rWidth gives movebkg room to scroll the background left toward 0.
		background1.setPosition(Global.m_rWidth, Global.m_rHeight/2.0f);
		this.addChild(background1);
		
		
		label = Label.label("0", "Marker Felt", 16.0f);
		label.setScaleX(Global.m_rScaleX);
		label.setScaleY(Global.m_rScaleY);
		label.setPosition(100.0f*Global.m_rScaleX,290*Global.m_rScaleY);
		// The second argument is z order: publico at 1, lomo at 2, cuerpo, pd and pi at 3, cara,
		// bi, bd and subbarra at 4, vaq and barra at 5, score at 6, labels at 7.
		this.addChild(label,7);
		
		qtytoques = Label.label("0", "Marker Felt", 16.0f);
		qtytoques.setScaleX(Global.m_rScaleX);
		qtytoques.setScaleY(Global.m_rScaleY);
		qtytoques.setPosition(200.0f*Global.m_rScaleX,290*Global.m_rScaleY);
		this.addChild(qtytoques,7);
		
		publico1 = Sprite.sprite("1.png");
		publico1.setScaleX(Global.m_rScaleX *1.2f);
		publico1.setScaleY(Global.m_rScaleY);
		publico1.setPosition(240.0f*Global.m_rScaleX,150.0f*Global.m_rScaleY);
		publico1.setOpacity(255);
		this.addChild(publico1,1);
		
			publico2 = Sprite.sprite("3.png");
			publico2.setScaleX(Global.m_rScaleX *1.2f);
			publico2.setScaleY(Global.m_rScaleY);
			publico2.setPosition(240.0f*Global.m_rScaleX,150.0f*Global.m_rScaleY);
			publico2.setOpacity(255);
			// publico2 and publico3 start hidden, so only publico1 shows at first.
			publico2.setVisible(false);
			this.addChild(publico2,1);
			
			publico3 = Sprite.sprite("4.png");
			publico3.setScaleX(Global.m_rScaleX *1.2f);
			publico3.setScaleY(Global.m_rScaleY);
			publico3.setPosition(240.0f*Global.m_rScaleX,150.0f*Global.m_rScaleY);
			publico3.setOpacity(255);
			publico3.setVisible(false);
			this.addChild(publico3,1);
			
		
		
		lomo = Sprite.sprite("lomo.png");
		lomo.setScaleX(Global.m_rScaleX);
		lomo.setScaleY(Global.m_rScaleY);
		lomo.setPosition(240.0f*Global.m_rScaleX,150.0f*Global.m_rScaleY);
		this.addChild(lomo,2);
		
			cara1 = Sprite.sprite("cara1.png");
			cara1.setScaleX(Global.m_rScaleX);
			cara1.setScaleY(Global.m_rScaleY);
			cara1.setPosition(240.0f*Global.m_rScaleX,150.0f*Global.m_rScaleY);
			this.addChild(cara1,4);
			
			cara2 = Sprite.sprite("cara2.png");
			cara2.setScaleX(Global.m_rScaleX);
			cara2.setScaleY(Global.m_rScaleY);
			cara2.setPosition(240.0f*Global.m_rScaleX,150.0f*Global.m_rScaleY);
			cara2.setVisible(false);
			this.addChild(cara2,4);
			
			
			cara3 = Sprite.sprite("cara3.png");
			cara3.setScaleX(Global.m_rScaleX);
			cara3.setScaleY(Global.m_rScaleY);
			cara3.setPosition(240.0f*Global.m_rScaleX,150.0f*Global.m_rScaleY);
			cara3.setVisible(false);
			this.addChild(cara3,4);
		
		
		cuerpo = Sprite.sprite("cuerpo.png");
		cuerpo.setScaleX(Global.m_rScaleX);
		cuerpo.setScaleY(Global.m_rScaleY);
		cuerpo.setPosition(250.0f*Global.m_rScaleX,220.0f*Global.m_rScaleY);
		this.addChild(cuerpo,3);
		
		bi = Sprite.sprite("brazoizq.png");
		bi.setScaleX(Global.m_rScaleX);
		bi.setScaleY(Global.m_rScaleY);
		bi.setPosition(250.0f*Global.m_rScaleX,220.0f*Global.m_rScaleY);
		this.addChild(bi,4);
		
		bd = Sprite.sprite("brazoder.png");
		bd.setScaleX(Global.m_rScaleX);
		bd.setScaleY(Global.m_rScaleY);
		bd.setPosition(250.0f*Global.m_rScaleX,220.0f*Global.m_rScaleY);
		this.addChild(bd,4);
		
		vaq = Sprite.sprite("cara.png");
		vaq.setScaleX(Global.m_rScaleX);
		vaq.setScaleY(Global.m_rScaleY);
		vaq.setPosition(250.0f*Global.m_rScaleX,220.0f*Global.m_rScaleY);
		this.addChild(vaq,5);
		
		pd = Sprite.sprite("piernader.png");
		pd.setScaleX(Global.m_rScaleX);
		pd.setScaleY(Global.m_rScaleY);
		pd.setPosition(250.0f*Global.m_rScaleX,220.0f*Global.m_rScaleY);
		this.addChild(pd,3);
		
		pi = Sprite.sprite("piernaizq.png");
		pi.setScaleX(Global.m_rScaleX);
		pi.setScaleY(Global.m_rScaleY);
		pi.setPosition(250.0f*Global.m_rScaleX,220.0f*Global.m_rScaleY);
		this.addChild(pi,3);
		
		subbarra1 = Sprite.sprite("barra_1.png");
		subbarra1.setScaleX(Global.m_rScaleX);
		subbarra1.setScaleY(Global.m_rScaleY);
		subbarra1.setPosition(34.0f*Global.m_rScaleX,110.0f*Global.m_rScaleY);
		this.addChild(subbarra1,4);
		
		subbarra2 = Sprite.sprite("barra_2.png");
		subbarra2.setScaleX(Global.m_rScaleX);
		subbarra2.setScaleY(Global.m_rScaleY);
		subbarra2.setPosition(34.0f*Global.m_rScaleX,110.0f*Global.m_rScaleY);
		// Only subbarra1 starts visible; subirnivel recomputes each bar's visibility from nivel.
		subbarra2.setVisible(false);
		this.addChild(subbarra2,4);
		
		subbarra3 = Sprite.sprite("barra_3.png");
		subbarra3.setScaleX(Global.m_rScaleX);
		subbarra3.setScaleY(Global.m_rScaleY);
		subbarra3.setPosition(34.0f*Global.m_rScaleX,110.0f*Global.m_rScaleY);
		subbarra3.setVisible(false);
		this.addChild(subbarra3,4);
		
		subbarra4 = Sprite.sprite("barra_4.png");
		subbarra4.setScaleX(Global.m_rScaleX);
		subbarra4.setScaleY(Global.m_rScaleY);
		subbarra4.setPosition(34.0f*Global.m_rScaleX,110.0f*Global.m_rScaleY);
		subbarra4.setVisible(false);
		this.addChild(subbarra4,4);
		
		subbarra5 = Sprite.sprite("barra_5.png");
		subbarra5.setScaleX(Global.m_rScaleX);
		subbarra5.setScaleY(Global.m_rScaleY);
		subbarra5.setPosition(34.0f*Global.m_rScaleX,110.0f*Global.m_rScaleY);
		subbarra5.setVisible(false);
		this.addChild(subbarra5,4);
		
		subbarra6 = Sprite.sprite("barra_6.png");
		subbarra6.setScaleX(Global.m_rScaleX);
		subbarra6.setScaleY(Global.m_rScaleY);
		subbarra6.setPosition(34.0f*Global.m_rScaleX,110.0f*Global.m_rScaleY);
		subbarra6.setVisible(false);
		this.addChild(subbarra6,4);
		
		subbarra7 = Sprite.sprite("barra_7.png");
		subbarra7.setScaleX(Global.m_rScaleX);
		subbarra7.setScaleY(Global.m_rScaleY);
		subbarra7.setPosition(34.0f*Global.m_rScaleX,110.0f*Global.m_rScaleY);
		subbarra7.setVisible(false);
		this.addChild(subbarra7,4);
		
		subbarra8 = Sprite.sprite("barra_8.png");
		subbarra8.setScaleX(Global.m_rScaleX);
		subbarra8.setScaleY(Global.m_rScaleY);
		subbarra8.setPosition(34.0f*Global.m_rScaleX,110.0f*Global.m_rScaleY);
		subbarra8.setVisible(false);
		this.addChild(subbarra8,4);
		
		subbarra9 = Sprite.sprite("barra_9.png");
		subbarra9.setScaleX(Global.m_rScaleX);
		subbarra9.setScaleY(Global.m_rScaleY);
		subbarra9.setPosition(34.0f*Global.m_rScaleX,110.0f*Global.m_rScaleY);
		subbarra9.setVisible(false);
		this.addChild(subbarra9,4);
		
		subbarra10 = Sprite.sprite("barra_10.png");
		subbarra10.setScaleX(Global.m_rScaleX);
		subbarra10.setScaleY(Global.m_rScaleY);
		subbarra10.setPosition(34.0f*Global.m_rScaleX,110.0f*Global.m_rScaleY);
		subbarra10.setVisible(false);
		this.addChild(subbarra10,4);
		
		subbarra11 = Sprite.sprite("barra_11.png");
		subbarra11.setScaleX(Global.m_rScaleX);
		subbarra11.setScaleY(Global.m_rScaleY);
		subbarra11.setPosition(34.0f*Global.m_rScaleX,110.0f*Global.m_rScaleY);
		subbarra11.setVisible(false);
		this.addChild(subbarra11,4);
		
		
		
		
		
		barra = Sprite.sprite("barra.png");
		barra.setScaleX(Global.m_rScaleX);
		barra.setScaleY(Global.m_rScaleY);
		barra.setPosition(40.0f*Global.m_rScaleX,130.0f*Global.m_rScaleY);
		this.addChild(barra,5);
		
		score = Sprite.sprite("score.png");
		score.setScaleX(Global.m_rScaleX);
		score.setScaleY(Global.m_rScaleY);
		score.setPosition(120.0f*Global.m_rScaleX,290*Global.m_rScaleY);
		this.addChild(score,6);
		
		// Taps reach starButtonTapped by name, so that method name must not change.
		starMenuItem = MenuItemImage.item("tap1.png", "tap2.png", this, "starButtonTapped");
		starMenuItem.setScaleX(Global.m_rScaleX*0.7f);
		starMenuItem.setScaleY(Global.m_rScaleY*0.7f);
		starMenuItem.setPosition(400.0f*Global.m_rScaleX, 70.0f*Global.m_rScaleY);
		menu = Menu.menu(starMenuItem);
		menu.setPosition(0, 0);
		this.addChild(menu);

		// Calls init_timers by name every 0.05 s, so 20 ticks make one second.
		schedule("init_timers", 0.05f);

		k = 0.3f;
		
		// g_cow is static so GameOver can stop it; the player left by an earlier PlayLayer is
		// released first.
		if(g_cow != null) g_cow.release();
		g_cow = MediaPlayer.create(Director.sharedDirector().getActivity().getApplicationContext(), R.raw.bull);
		g_click = MediaPlayer.create(Director.sharedDirector().getActivity().getApplicationContext(), R.raw.pip);
	}
	
	
	public static MediaPlayer g_cow;
	public MediaPlayer g_click;
	

	/**
	 * Changes nivel by k - 1. At k = 0.3 a tap lowers it by 0.7. After 24 subirnivel calls k is
	 * about 1.02, and from then on a tap raises nivel slightly. The bar only updates on the next
	 * subirnivel call.
	 */
	public void starButtonTapped() {

		toques ++;
		nivel = nivel - 1.0f + k;
		qtytoques.setString(String.format( "%d", toques));
		
		g_click.start();
	}
	/**
	 * The blocks run in a fixed order, and later ones override earlier ones. At tick 70 the % 14
	 * and % 10 blocks both fire, so cara3 and publico1 end up shown. At tick 140 the % 14 block
	 * hides the cara1 and publico3 that the % 20 block just showed.
	 */
	public void init_timers(float dt) {
		
		if(bEnd)
		{
			Scene scene = Scene.node();
			scene.addChild(new GameOver());
			Director.sharedDirector().replaceScene(scene);
		}
		
		nTime ++;
		// Every second. Ticks divisible by 20 are also divisible by 10; there the % 10 block only
		// raises the level, so these visibility and rotation changes stay in place.
		if(nTime % 20 == 0) {
			hideFacesAndCrowd();
			changeImage();
			rot2();
		}
		
		// Every 0.7 s.
		if(nTime % 14 == 0) {
			hideFacesAndCrowd();
			changeImage2();
			
		}
		
		if(nTime % 10 == 0) {
			if(nTime % 20 != 0) {
				hideFacesAndCrowd();
				changeImage3();
				rot1();
			}
			subirnivel();
			
		}		
		// Every 0.4 s.
		if(nTime % 8 == 0) {
			bullsound();
		}
		
		// 0.15 s after each half-second mark, this undoes the tilt from rot1 or rot2 and the lift
		// from cowJump.
		if(nTime % 10 == 3) {
			reSetRot();
		}
		
		movebkg();
		
	}
	
	/**
	 * With no taps, nivel goes 1.3, 2.63, 3.99, 5.38, 6.80, 8.25, 9.73, 11.24. The eighth call, at
	 * tick 80 (4 s), therefore sets bEnd.
	 */
	public void subirnivel () {
		nivel = nivel + 1 + k;
		k = k + 0.03f;
		
		// Each bar is lit while nivel is above its threshold, so taps that bring nivel back below
		// it darken it again.
		subbarra1.setVisible(nivel > 1);
		subbarra2.setVisible(nivel > 2);
		subbarra3.setVisible(nivel > 3);
		subbarra4.setVisible(nivel > 4);
		subbarra5.setVisible(nivel > 5);
		subbarra6.setVisible(nivel > 6);
		subbarra7.setVisible(nivel > 7);
		subbarra8.setVisible(nivel > 8);
		subbarra9.setVisible(nivel > 9);
		// Passing 10 lights subbarra10 and sets bEnd, which the next tick acts on.
		if(nivel > 10) {
			subbarra10.setVisible(true);
			bEnd = true;
		}
		
	}
	
	/**
	 * Moves the background left by 0.2 * m_rScaleX per tick. Once x is below 0 it is placed at (0,
	 * 0). Each later tick moves it to -0.2 * m_rScaleX and snaps it back, so it stays there.
	 */
	public void movebkg()
    {
		if(background1 != null)
		{
			background1.setPosition(background1.getPositionX()-0.2f* Global.m_rScaleX,background1.getPositionY());
		
			if(background1.getPositionX() < 0 )
			{
				background1.setPosition(0, 0);
			}
		}
	
    }
	
	/**
	 * Starts g_cow only when it is not already playing.
	 */
	public void bullsound() {
		

		if(!g_cow.isPlaying())
    		g_cow.start();
		}
	

	/**
	 * Resets every figure sprite's rotation. It also moves cara1 to cara3 and lomo back to their
	 * start point, undoing cowJump's 10 * m_rScaleY lift. The other sprites are never moved, so
	 * only their rotation is reset.
	 */
	public void reSetRot()
	{
		
		cara1.setRotation(0);
			cara2.setRotation(0);
			cara3.setRotation(0);
			if(lomo != null) lomo.setRotation(0);
			if(cuerpo != null) cuerpo.setRotation(0);
			if(bi != null) bi.setRotation(0);
			if(bd != null) bd.setRotation(0);
			if(pi != null) pi.setRotation(0);
			if(pd != null) pd.setRotation(0);
			
			cara1.setPosition(240.0f*Global.m_rScaleX,150.0f*Global.m_rScaleY);
			
			cara2.setPosition(240.0f*Global.m_rScaleX,150.0f*Global.m_rScaleY);
			
			cara3.setPosition(240.0f*Global.m_rScaleX,150.0f*Global.m_rScaleY);
			
			if(lomo != null) lomo.setPosition(240.0f*Global.m_rScaleX,150.0f*Global.m_rScaleY);
	}
	/**
	 * Called on ticks 10, 30, 50 and so on; rot2 applies the same angles negated on whole seconds.
	 */
	public void rot1() {
			cara1.setRotation(25);
			cara2.setRotation(25);
			cara3.setRotation(25);
			if(lomo != null) lomo.setRotation(17);
			if(cuerpo != null) cuerpo.setRotation(10);
			if(bi != null) bi.setRotation(10);
			if(bd != null) bd.setRotation(10);
			if(pi != null) pi.setRotation(5);
			if(pd != null) pd.setRotation(5);

	}
	
	public void rot2() {

		cara1.setRotation(-25);
		cara2.setRotation(-25);
		cara3.setRotation(-25);
		if(lomo != null) lomo.setRotation(-17);
		if(cuerpo != null) cuerpo.setRotation(-10);
		if(bi != null) bi.setRotation(-10);
		if(bd != null) bd.setRotation(-10);
		if(pi != null) pi.setRotation(-5);
		if(pd != null) pd.setRotation(-5);
	}
	
	/**
	 * Hides all three cara and publico sprites, so the changeImage call that follows leaves one of
	 * each visible.
	 */
	public void hideFacesAndCrowd() {
		cara1.setVisible(false);
		publico1.setVisible(false);
		
		cara2.setVisible(false);
		publico2.setVisible(false);
		
		cara3.setVisible(false);
		publico3.setVisible(false);
	}

	/**
	 * Adds 10 * m_rScaleY to the current y of cara1 to cara3 and lomo; reSetRot three ticks later
	 * puts them back.
	 */
	public void cowJump() {
			cara1.setPosition(cara1.getPositionX(), cara1.getPositionY() + Global.m_rScaleY*10);
					cara2.setPosition(cara2.getPositionX(), cara2.getPositionY() + Global.m_rScaleY*10);
					
					cara3.setPosition(cara3.getPositionX(), cara3.getPositionY() + Global.m_rScaleY*10);
					
					if(lomo != null) lomo.setPosition(lomo.getPositionX(), lomo.getPositionY() + Global.m_rScaleY*10);

	}
	
	/**
	 * Called once per second, so time counts seconds: after tick 60 the label reads 3.
	 */
	public void changeImage() { 
	
		time ++;
		label.setString(String.format( "%d", time));
		cara1.setVisible(true);
		
		cowJump();
		publico3.setVisible(true);

	}
	
	public void changeImage2() {
		cara2.setVisible(true);
		publico2.setVisible(true);
	}
	
	public void changeImage3() {
		cara3.setVisible(true);
		publico1.setVisible(true);
	}
}
