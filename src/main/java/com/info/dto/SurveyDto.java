package com.info.dto;

import java.io.Serializable;

/** Survey assignment passed as the "auditDto" extra. */
public class SurveyDto implements Serializable {
}
