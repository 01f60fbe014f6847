/*
 * Plain counters for one battle's mana, mana capacity and gold. Mana and gold start at zero.
 * addMana and addGold only add, and nothing here keeps mana at or below the capacity.
 */
package com.selvavio.hunterville.scene;

/**
 * The mana and gold of one battle.
 */
public class ResourceManager {
	private int mana;
	private int manaCapacity;
	private int gold;

	public ResourceManager(int manaCapacity) {
		this.manaCapacity = manaCapacity;
	}

	public int getMana() {
		return mana;
	}

	public void setMana(int mana) {
		this.mana = mana;
	}

	public void addMana(int mana) {
		this.mana += mana;
	}

	public int getManaCapacity() {
		return manaCapacity;
	}

	public void setManaCapacity(int manaCapacity) {
		this.manaCapacity = manaCapacity;
	}

	public int getGold() {
		return gold;
	}

	public void addGold(int gold) {
		this.gold += gold;
	}
}
