/*
 * A town or city profile with contact, postal address, logo, alias and status fields. Only id,
 * name, logo and alias can be read back. Phone, email, the address parts, the dates and the active
 * flag have setters only.
 */
package com.info.dto;

/** Town/city profile; fields are the columns of table_towncity (Gson into SQLite). */
public class TownCityDto {
    private int TownCityId;
    /**
     * Every field but TownCityId is a string, so ZipCode keeps leading zeros, and the dates and
     * IsActive are stored as text without parsing.
     */
    private String TownCityName, Phone, Email, AddressLine, City, State, ZipCode, Country, TownCityLogo,
            CreatedDate, UpdatedDate, IsActive, TownCityAlias;

    public int getTownCityId() { return TownCityId; }
    public void setTownCityId(int townCityId) { TownCityId = townCityId; }
    public String getTownCityName() { return TownCityName; }
    public void setTownCityName(String townCityName) { TownCityName = townCityName; }
    public void setPhone(String phone) { Phone = phone; }
    public void setEmail(String email) { Email = email; }
    public void setAddressLine(String addressLine) { AddressLine = addressLine; }
    public void setCity(String city) { City = city; }
    public void setState(String state) { State = state; }
    public void setZipCode(String zipCode) { ZipCode = zipCode; }
    public void setCountry(String country) { Country = country; }
    public String getTownCityLogo() { return TownCityLogo; }
    public void setTownCityLogo(String townCityLogo) { TownCityLogo = townCityLogo; }
    public void setCreatedDate(String createdDate) { CreatedDate = createdDate; }
    public void setUpdatedDate(String updatedDate) { UpdatedDate = updatedDate; }
    public void setIsActive(String isActive) { IsActive = isActive; }
    public String getTownCityAlias() { return TownCityAlias; }
    public void setTownCityAlias(String townCityAlias) { TownCityAlias = townCityAlias; }
}
