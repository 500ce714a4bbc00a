package com.alvatia.model;

/**
 * One ON or OFF reading of the A/C report: the start fields for an ON, the end fields for an OFF.
 */
public class AcReportDto extends EngineReportDto {
}
