/*
 * Declares the data access contract for flex report templates and their saved instances. Reads
 * return per-tab parameter lists (General, Global Settings, Sort, Select), either the full set
 * available to a template or the values saved for one instance. Other reads return titles,
 * template names, instance counts and ordered object ids, which FlexReportServiceImpl uses to
 * order General and Global Settings rows before a run. Writes create, update or delete an instance
 * and its tab rows. In the service, a new instance row is saved first so its returned id can key
 * each tab save.
 */
package com.bravavik.report.flex.dao;

import com.bravavik.report.flex.domain.FlexGeneralParamDTO;
import com.bravavik.report.flex.domain.FlexGlobalSettingsParamDTO;
import com.bravavik.report.flex.domain.FlexSelectParamDTO;
import com.bravavik.report.flex.domain.FlexSortParamDTO;

import java.util.List;

public interface FlexReportParamDAO {

   //Getters
   List <FlexGeneralParamDTO> getGeneralTabParameters(Long reportTemplateId, Long reportInstanceId);
   
   List <FlexGlobalSettingsParamDTO> getGlobalSettingsTabParameters(Long reportTemplateId, Long reportInstanceId);
   
   /**
    * Returns one global setting chosen by its label. FlexReportServiceImpl asks for "Financial
    * Record Type" and appends the result to the global settings list it runs or saves.
    */
   FlexGlobalSettingsParamDTO getGlobalSettingsTabParameters(Long reportTemplateId, Long reportInstanceId,String objectLabel); 

   void populateGlobalSettingsTabParametersByType(Long reportTemplateId,
			Long reportInstanceId,List <FlexGlobalSettingsParamDTO> systemDefinedFields,
			List <FlexGlobalSettingsParamDTO> encounterUDRFields,List <FlexGlobalSettingsParamDTO> chargeItemUDRFields);

   List<String> getReportTitles(Long reportTemplateId, Long reportInstanceId);

   String getReportTemplateName(Long reportTemplateId);
   
   /**
    * The service deletes the instance with this title before saving a new one whenever this count
    * is above zero.
    */
   public int getReportInstanceCountByName(String reportTitle);
   
   /**
    * Lets runFlexReport work from an instance id alone.
    */
   public Long getFlexReportTemplateId(Long reportInstanceId);
   
   /**
    * The service overlays saved items on this list and on getSelectTabAvailableList's list using
    * indexOf and set. The returned lists must therefore allow set and hold an item equal to each
    * saved item.
    */
   List <FlexSortParamDTO> getSortTabAvailableList(Long reportTemplateId);
   
   List <FlexSortParamDTO> getSortTabSelectedList(Long reportTemplateId, Long reportInstanceId);   
   
   List <FlexSelectParamDTO> getSelectTabAvailableList(Long reportTemplateId);
   
   List<String[]> getSelectTabAvailableValues(FlexSelectParamDTO selectParamDTO, List <FlexGlobalSettingsParamDTO> globalSettingsList,String[] statusMessage);
   
   List <FlexSelectParamDTO> getSelectTabSelectedList(Long reportTemplateId, Long reportInstanceId);
   
   List<String[]> getFilteredSelectTabAvailableValues(FlexSelectParamDTO filterParamDTO,List<FlexGlobalSettingsParamDTO> globalSettingsList,FindCriteria findCriteria, String filterValue);
   
   List<String> getSortTabRankBasedOnAvailableValues(Long reportTemplateId, Long reportInstanceId);
   
   List<String> getSortTabLimitBasedOnAvailableValues(Long reportTemplateId, Long reportInstanceId);
   
   List<Long> getAllFlexReportInstanceIds();
   
   /**
    * The service emits General rows in this id order for one template only, and Global Settings
    * rows in the next method's order for every template. An id with no matching row becomes a null
    * entry.
    */
   List <Long> getOrderedGeneralTabParameterObjectIds(Long reportTemplateId);
   
   List <Long> getOrderedGlobalSettingsTabParameterObjectIds(Long reportTemplateId);
   
   
   //Setters
   void updateGeneralTabParameters(Long reportInstanceId,
			List <FlexGeneralParamDTO> generalParamDTOs);
  
   void updateGlobalSettingsTabParameters(Long rptInstanceId,
			List <FlexGlobalSettingsParamDTO> rptGlobalSettingParamDTOs, boolean updateDefaultGlobalSettingValues);
   
   void updateReportInstanceTitles(Long reportInstanceId, String reportTitle, String reportSubTitle);
   
   /**
    * Deletes by title, not by id.
    */
   void deleteReportInstance(String oldReportTitle);
   
   /**
    * The returned id keys each tab save the service performs next.
    */
   long saveReportInstance(String reportTitle, String reportSubTitle, Long reportTemplateId);
   
   void saveGeneralTabParameters(Long reportInstanceId, List <FlexGeneralParamDTO> generalParamDTOs);
   
   void saveGlobalSettingsTabParameters(Long rptInstanceId,List <FlexGlobalSettingsParamDTO> rptGlobalSettingParamDTOs, boolean updateDefaultGlobalSettingValues);
   
   /**
    * Replaces the instance's saved Sort tab rows with the given items.
    */
   void saveSortTabParameters(Long reportInstanceId, List <FlexSortParamDTO> sortParamDTOs);
   
   /**
    * Replaces the instance's saved Select tab selections with those of the given items.
    */
   void saveSelectTabParameters(Long reportInstanceId, List <FlexSelectParamDTO> selectParamDTOs);
  
  /**
   * Strategies for matching filter values.
   */
  enum FindCriteria { //NOPMD
     /**
      * Each constant carries a label that getFindCriteria returns.
      * getFilteredSelectTabAvailableValues takes one alongside filterValue.
      */
     STARTS_WITH("starts with")
     ,CONTAINS("contains ");
     private String findCriteria;
     private FindCriteria(String findCriteria){
        this.findCriteria = findCriteria;
     }
     private FindCriteria(){
        this.findCriteria = null;
     }
     public String getFindCriteria(){return findCriteria;};
  };
}
