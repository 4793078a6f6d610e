/*
 * Data holder for one plan, filled through setters. Only description, id, name, price and active
 * have getters here, so duration, note, purchasable and rate are stored but not readable through
 * this class.
 */
package com.calrero.features.plans;

public class Plan
{
  private boolean active;
  private String description;
  private int duration;
  private int id;
  private String name;
  private String note;
  private double price;
  private boolean purchasable;
  private double rate;
  
  public String getDescription()
  {
    return this.description;
  }
  
  public int getId()
  {
    return this.id;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public double getPrice()
  {
    return this.price;
  }
  
  /**
   * Drives the active-plan label in list rows and the key_active extra passed to the info screen.
   */
  public boolean isActive()
  {
    return this.active;
  }
  
  public void setActive(boolean paramBoolean)
  {
    this.active = paramBoolean;
  }
  
  public void setDescription(String paramString)
  {
    this.description = paramString;
  }
  
  public void setDuration(int paramInt)
  {
    this.duration = paramInt;
  }
  
  public void setId(int paramInt)
  {
    this.id = paramInt;
  }
  
  public void setName(String paramString)
  {
    this.name = paramString;
  }
  
  public void setNote(String paramString)
  {
    this.note = paramString;
  }
  
  public void setPrice(double priceIn)
  {
    this.price = priceIn;
  }
  
  public void setPurchasable(boolean paramBoolean)
  {
    this.purchasable = paramBoolean;
  }
  
  public void setRate(double paramDouble)
  {
    this.rate = paramDouble;
  }
}
