/*
 * Holds a flat table of named int constants, numbered one after another from zero so that each
 * name maps to its own small integer. The class has no state or methods, and callers only read the
 * fields. Because every field is a compile-time constant, its value is copied into calling code
 * when that code is compiled.
 */
package com.ralronia.aegis;

/**
 * Every field is public static final, so nothing here changes at runtime; a renumbered field is
 * only seen by callers once they are recompiled.
 */
public class BR {
  /**
   * Takes zero, the lowest value, and no other field shares it, so a comparison against it cannot
   * match a named entry.
   */
  public static final int _all = 0x0;
  /**
   * From here each value rises by one per line, with names in character order, so
   * directContactDetailsExplanation is 1 and emailsContact is 2.
   */
  public static final int directContactDetailsExplanation = 0x1;
  public static final int emailsContact = 0x2;
  public static final int emailsLikedUpdates = 0x3;
  public static final int emailsLikes = 0x4;
  public static final int emailsMessages = 0x5;
  public static final int emailsParentJoins = 0x6;
  public static final int emailsParentUpdates = 0x7;
  public static final int emailsParentViewedUpdates = 0x8;
  public static final int emailsProfilePlus = 0x9;
  public static final int emailsViews = 0xa;
  public static final int emailsWebinarReminders = 0xb;
  /**
   * Hex literals are plain ints: 0xc here is 12, carrying on the run after emailsWebinarReminders
   * at 0xb.
   */
  public static final int jobPostcode = 0xc;
  public static final int jobsList = 0xd;
  public static final int marketingEmails = 0xe;
  public static final int marketingEmailsLabel = 0xf;
  public static final int marketingEmailsTitle = 0x10;
  public static final int metadataCustomTitle = 0x11;
  public static final int metadataDocumentType = 0x12;
  public static final int metadataRegistrationNumber = 0x13;
  public static final int notificationsLikes = 0x14;
  public static final int notificationsMessages = 0x15;
  public static final int notificationsNewParent = 0x16;
  public static final int notificationsUpdatedParent = 0x17;
  public static final int notificationsViews = 0x18;
  public static final int privacyHideInspectionReportLinks = 0x19;
  public static final int privacyHideProfile = 0x1a;
  public static final int privacyHideRegulatoryLogos = 0x1b;
  public static final int privacyHideSearchEngines = 0x1c;
  public static final int profilePlusWebExplanation = 0x1d;
  public static final int reviewBody = 0x1e;
  public static final int reviewResponseContent = 0x1f;
  public static final int reviewTitle = 0x20;
  public static final int screenNameTooltip = 0x21;
  /**
   * The user-prefixed run starts here at 0x22, which is 34, and ends at userTown with 0x4a, which
   * is 74.
   */
  public static final int userAbout = 0x22;
  public static final int userAvailability = 0x23;
  public static final int userAvatar = 0x24;
  public static final int userCompanyName = 0x25;
  public static final int userCounty = 0x26;
  public static final int userDetailedAvailability = 0x27;
  public static final int userDetailedRequirements = 0x28;
  public static final int userDetailsAddress = 0x29;
  public static final int userDetailsCounty = 0x2a;
  public static final int userDetailsEmail = 0x2b;
  public static final int userDetailsFirstName = 0x2c;
  public static final int userDetailsLastName = 0x2d;
  public static final int userDetailsMobile = 0x2e;
  public static final int userDetailsPhone = 0x2f;
  public static final int userDetailsPostcode = 0x30;
  public static final int userDetailsTown = 0x31;
  public static final int userExperience = 0x32;
  public static final int userFees = 0x33;
  public static final int userHeadline = 0x34;
  public static final int userHidden = 0x35;
  public static final int userIsChildminder = 0x36;
  public static final int userIsCompany = 0x37;
  public static final int userIsProvider = 0x38;
  public static final int userOffersBabysitting = 0x39;
  public static final int userPassword = 0x3a;
  public static final int userPostcode = 0x3b;
  public static final int userProfessionalRegistrationNumber = 0x3c;
  public static final int userProfessionalRegistrationType = 0x3d;
  public static final int userProfilePlusHomePhone = 0x3e;
  public static final int userProfilePlusMobilePhone = 0x3f;
  public static final int userProfilePlusWebsite = 0x40;
  public static final int userQualifications = 0x41;
  public static final int userRates = 0x42;
  public static final int userRegulatoryInfoHidden = 0x43;
  public static final int userRequirements = 0x44;
  public static final int userRequiresProfessionalRegistration = 0x45;
  public static final int userSchoolServices = 0x46;
  public static final int userScreenName = 0x47;
  public static final int userService = 0x48;
  public static final int userTags = 0x49;
  public static final int userTown = 0x4a;
  /**
   * Closes the run at 0x4b, which is 75, so the 76 fields cover 0 to 75 with no gaps or repeats.
   */
  public static final int vm = 0x4b;
}
